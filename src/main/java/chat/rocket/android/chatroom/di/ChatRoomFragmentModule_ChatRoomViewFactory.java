/*
 * Supplies a ChatRoomView by passing the ChatRoomFragment from fragProvider to the module's
 * chatRoomView method. Nothing is cached: each get() fetches the fragment again and calls the
 * module again. The static proxy runs the same module call and null check on a fragment the caller
 * passes in.
 */
package chat.rocket.android.chatroom.di;

import chat.rocket.android.chatroom.presentation.ChatRoomView;
import chat.rocket.android.chatroom.ui.ChatRoomFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChatRoomFragmentModule_ChatRoomViewFactory
    implements Factory<ChatRoomView> {
  private final ChatRoomFragmentModule module;

  private final Provider<ChatRoomFragment> fragProvider;

  public ChatRoomFragmentModule_ChatRoomViewFactory(
      ChatRoomFragmentModule module, Provider<ChatRoomFragment> fragProvider) {
    this.module = module;
    this.fragProvider = fragProvider;
  }

  @Override
  public ChatRoomView get() {
    // checkNotNull turns a null result from the module into a NullPointerException carrying this
    // message, so consumers never receive a null view.
    return Preconditions.checkNotNull(
        module.chatRoomView(fragProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ChatRoomFragmentModule_ChatRoomViewFactory create(
      ChatRoomFragmentModule module, Provider<ChatRoomFragment> fragProvider) {
    return new ChatRoomFragmentModule_ChatRoomViewFactory(module, fragProvider);
  }

  /**
   * This path skips the provider entirely, so the caller must supply the fragment instance itself.
   */
  public static ChatRoomView proxyChatRoomView(
      ChatRoomFragmentModule instance, ChatRoomFragment frag) {
    return Preconditions.checkNotNull(
        instance.chatRoomView(frag),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
