package chat.rocket.android.chatroom.di;

import chat.rocket.android.chatroom.presentation.ChatRoomNavigator;
import chat.rocket.android.chatroom.ui.ChatRoomActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Produces a ChatRoomNavigator for the chat room fragment's graph by giving the ChatRoomActivity
 * from activityProvider to the module's provideChatRoomNavigator. The navigator is thus built from
 * the activity, not the fragment. Each get() repeats the provider lookup and the module call. A
 * null result fails immediately.
 */
public final class ChatRoomFragmentModule_ProvideChatRoomNavigatorFactory
    implements Factory<ChatRoomNavigator> {
  private final ChatRoomFragmentModule module;

  private final Provider<ChatRoomActivity> activityProvider;

  public ChatRoomFragmentModule_ProvideChatRoomNavigatorFactory(
      ChatRoomFragmentModule module, Provider<ChatRoomActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public ChatRoomNavigator get() {
    // The activity is fetched on every get(), so each navigator is built around whatever activity
    // the provider returns at that moment.
    return Preconditions.checkNotNull(
        module.provideChatRoomNavigator(activityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ChatRoomFragmentModule_ProvideChatRoomNavigatorFactory create(
      ChatRoomFragmentModule module, Provider<ChatRoomActivity> activityProvider) {
    return new ChatRoomFragmentModule_ProvideChatRoomNavigatorFactory(
        module, activityProvider);
  }

  /**
   * This path takes an explicit activity instead of a provider. The same non-null rule applies: a
   * null from the module throws a NullPointerException with this message.
   */
  public static ChatRoomNavigator proxyProvideChatRoomNavigator(
      ChatRoomFragmentModule instance, ChatRoomActivity activity) {
    return Preconditions.checkNotNull(
        instance.provideChatRoomNavigator(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
