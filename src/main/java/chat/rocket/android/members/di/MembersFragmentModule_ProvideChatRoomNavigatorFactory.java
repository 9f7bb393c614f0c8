/*
 * Supplies a MembersNavigator by passing a ChatRoomActivity to
 * MembersFragmentModule.provideChatRoomNavigator, so the navigator is built from a
 * ChatRoomActivity rather than from the MembersFragment.
 */
package chat.rocket.android.members.di;

import chat.rocket.android.chatroom.ui.ChatRoomActivity;
import chat.rocket.android.members.presentation.MembersNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MembersFragmentModule_ProvideChatRoomNavigatorFactory
    implements Factory<MembersNavigator> {
  private final MembersFragmentModule module;

  private final Provider<ChatRoomActivity> activityProvider;

  public MembersFragmentModule_ProvideChatRoomNavigatorFactory(
      MembersFragmentModule module, Provider<ChatRoomActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public MembersNavigator get() {
    // Resolves the activity each time and routes through the static proxy, whose name follows the
    // module method rather than the type it produces.
    return proxyProvideChatRoomNavigator(module, activityProvider.get());
  }

  public static MembersFragmentModule_ProvideChatRoomNavigatorFactory create(
      MembersFragmentModule module, Provider<ChatRoomActivity> activityProvider) {
    return new MembersFragmentModule_ProvideChatRoomNavigatorFactory(module, activityProvider);
  }

  public static MembersNavigator proxyProvideChatRoomNavigator(
      MembersFragmentModule instance, ChatRoomActivity activity) {
    // A null from the module fails here with a NullPointerException.
    return Preconditions.checkNotNull(
        instance.provideChatRoomNavigator(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
