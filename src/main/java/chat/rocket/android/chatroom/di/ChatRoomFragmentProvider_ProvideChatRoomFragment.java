/*
 * Declares a per-ChatRoomFragment injector subcomponent and binds its builder, under the
 * ChatRoomFragment class key, as the factory that fragment injection uses. The private constructor
 * means the class is only a holder for these declarations and is never instantiated.
 */
package chat.rocket.android.chatroom.di;

import android.support.v4.app.Fragment;

import chat.rocket.android.chatroom.ui.ChatRoomFragment;

import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;

public abstract class ChatRoomFragmentProvider_ProvideChatRoomFragment {
  private ChatRoomFragmentProvider_ProvideChatRoomFragment() {}

  /**
   * The FragmentKey ties this binding to ChatRoomFragment.class. Injecting a ChatRoomFragment
   * therefore looks up this builder to make its injector.
   */
  @FragmentKey(ChatRoomFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(ChatRoomFragmentSubcomponent.Builder builder);

  public interface ChatRoomFragmentSubcomponent extends AndroidInjector<ChatRoomFragment> {
    /**
     * The builder is bound through bindAndroidInjectorFactory and produces the AndroidInjector
     * that injects a ChatRoomFragment instance.
     */
    abstract class Builder extends AndroidInjector.Builder<ChatRoomFragment> {}
  }
}
