package chat.rocket.android.chatroom.di;

import android.arch.lifecycle.e_2;

import chat.rocket.android.chatroom.ui.ChatRoomFragment;

import dagger.a.c_2;
import dagger.a.f_2;

import javax.inject.Provider;

/**
 * Provides the ChatRoomFragment as a lifecycle owner through the module. The module's result must
 * be non-null, or the call fails with the given message.
 */
public final class ChatRoomFragmentModule_ProvideLifecycleOwnerFactory
    implements c_2<e_2> {
  private final ChatRoomFragmentModule module;

  private final Provider<ChatRoomFragment> fragProvider;

  public ChatRoomFragmentModule_ProvideLifecycleOwnerFactory(
      ChatRoomFragmentModule module, Provider<ChatRoomFragment> fragProvider) {
    this.module = module;
    this.fragProvider = fragProvider;
  }

  @Override
  public e_2 get() {
    return f_2.a(
        module.provideLifecycleOwner(fragProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ChatRoomFragmentModule_ProvideLifecycleOwnerFactory create(
      ChatRoomFragmentModule module, Provider<ChatRoomFragment> fragProvider) {
    return new ChatRoomFragmentModule_ProvideLifecycleOwnerFactory(module, fragProvider);
  }

  /**
   * Same rule as get, for callers that already hold the fragment.
   */
  public static e_2 proxyProvideLifecycleOwner(
      ChatRoomFragmentModule instance, ChatRoomFragment frag) {
    return f_2.a(
        instance.provideLifecycleOwner(frag),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
