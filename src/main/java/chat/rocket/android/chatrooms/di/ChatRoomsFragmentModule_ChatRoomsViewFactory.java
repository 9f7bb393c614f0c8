/*
 * Adapts the module's chatRoomsView method into a provider: get() obtains a ChatRoomsFragment from
 * the fragment provider, lets the module turn it into a ChatRoomsView, and rejects a null result.
 */
package chat.rocket.android.chatrooms.di;

import chat.rocket.android.chatrooms.presentation.ChatRoomsView;
import chat.rocket.android.chatrooms.ui.ChatRoomsFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class ChatRoomsFragmentModule_ChatRoomsViewFactory
    implements Factory<ChatRoomsView> {
  private final ChatRoomsFragmentModule module;

  private final Provider<ChatRoomsFragment> fragProvider;

  public ChatRoomsFragmentModule_ChatRoomsViewFactory(
      ChatRoomsFragmentModule module, Provider<ChatRoomsFragment> fragProvider) {
    this.module = module;
    this.fragProvider = fragProvider;
  }

  @Override
  public ChatRoomsView get() {
    // checkNotNull throws a NullPointerException with this message when the module returns null,
    // so callers of get() never receive null.
    return Preconditions.checkNotNull(
        module.chatRoomsView(fragProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ChatRoomsFragmentModule_ChatRoomsViewFactory create(
      ChatRoomsFragmentModule module, Provider<ChatRoomsFragment> fragProvider) {
    return new ChatRoomsFragmentModule_ChatRoomsViewFactory(module, fragProvider);
  }

  /**
   * Same null check as get(), but with the module and fragment supplied directly instead of
   * through fields and a provider.
   */
  public static ChatRoomsView proxyChatRoomsView(
      ChatRoomsFragmentModule instance, ChatRoomsFragment frag) {
    return Preconditions.checkNotNull(
        instance.chatRoomsView(frag), "Cannot return null from a non-@Nullable @Provides method");
  }
}
