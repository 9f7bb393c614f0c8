package chat.rocket.android.chatroom.di;

import android.arch.lifecycle.LifecycleOwner;

import chat.rocket.android.chatroom.ui.ChatRoomFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Exposes the ChatRoomFragment as a LifecycleOwner through the module's provideLifecycleOwner.
 * Other bindings, such as the cancel-strategy factory taking a Provider<LifecycleOwner>, can then
 * depend on the abstract lifecycle type instead of the fragment class. Each get() takes the
 * fragment from fragProvider and calls the module again.
 */
public final class ChatRoomFragmentModule_ProvideLifecycleOwnerFactory
    implements Factory<LifecycleOwner> {
  private final ChatRoomFragmentModule module;

  private final Provider<ChatRoomFragment> fragProvider;

  public ChatRoomFragmentModule_ProvideLifecycleOwnerFactory(
      ChatRoomFragmentModule module, Provider<ChatRoomFragment> fragProvider) {
    this.module = module;
    this.fragProvider = fragProvider;
  }

  @Override
  public LifecycleOwner get() {
    // A null return from the module becomes a NullPointerException here, so downstream consumers
    // of the LifecycleOwner can rely on a non-null value.
    return Preconditions.checkNotNull(
        module.provideLifecycleOwner(fragProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ChatRoomFragmentModule_ProvideLifecycleOwnerFactory create(
      ChatRoomFragmentModule module, Provider<ChatRoomFragment> fragProvider) {
    return new ChatRoomFragmentModule_ProvideLifecycleOwnerFactory(module, fragProvider);
  }

  /**
   * This does the same conversion for a fragment the caller passes directly, without going through
   * fragProvider.
   */
  public static LifecycleOwner proxyProvideLifecycleOwner(
      ChatRoomFragmentModule instance, ChatRoomFragment frag) {
    return Preconditions.checkNotNull(
        instance.provideLifecycleOwner(frag),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
