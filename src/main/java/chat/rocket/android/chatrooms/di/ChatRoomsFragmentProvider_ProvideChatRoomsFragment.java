/*
 * Declares a subcomponent that injects ChatRoomsFragment and binds its builder, keyed by the
 * fragment class, as that fragment's injector factory so a dispatching injector can find it.
 */
package chat.rocket.android.chatrooms.di;

import android.support.v4.app.Fragment;

import chat.rocket.android.chatrooms.ui.ChatRoomsFragment;

import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;

public abstract class ChatRoomsFragmentProvider_ProvideChatRoomsFragment {
  /**
   * Private constructor so this holder is never instantiated; it exists only for its declarations.
   */
  private ChatRoomsFragmentProvider_ProvideChatRoomsFragment() {}

  public interface ChatRoomsFragmentSubcomponent extends AndroidInjector<ChatRoomsFragment> {
    abstract class Builder extends AndroidInjector.Builder<ChatRoomsFragment> {}
  }

  // Binds the subcomponent builder as the injector factory for ChatRoomsFragment.
  @FragmentKey(ChatRoomsFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      ChatRoomsFragmentSubcomponent.Builder builder);
}
