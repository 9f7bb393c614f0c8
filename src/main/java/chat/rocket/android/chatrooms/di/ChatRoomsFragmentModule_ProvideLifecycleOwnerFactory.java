/*
 * Exposes the module's provideLifecycleOwner method as a LifecycleOwner provider: each get() takes
 * the current ChatRoomsFragment from its provider, passes it to the module and returns the result,
 * failing on null.
 */
package chat.rocket.android.chatrooms.di;

import android.arch.lifecycle.LifecycleOwner;

import chat.rocket.android.chatrooms.ui.ChatRoomsFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class ChatRoomsFragmentModule_ProvideLifecycleOwnerFactory
    implements Factory<LifecycleOwner> {
  private final ChatRoomsFragmentModule module;

  private final Provider<ChatRoomsFragment> fragProvider;

  public ChatRoomsFragmentModule_ProvideLifecycleOwnerFactory(
      ChatRoomsFragmentModule module, Provider<ChatRoomsFragment> fragProvider) {
    this.module = module;
    this.fragProvider = fragProvider;
  }

  @Override
  public LifecycleOwner get() {
    // A null from the module becomes a NullPointerException carrying this message rather than a
    // null LifecycleOwner reaching consumers.
    return Preconditions.checkNotNull(
        module.provideLifecycleOwner(fragProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ChatRoomsFragmentModule_ProvideLifecycleOwnerFactory create(
      ChatRoomsFragmentModule module, Provider<ChatRoomsFragment> fragProvider) {
    return new ChatRoomsFragmentModule_ProvideLifecycleOwnerFactory(module, fragProvider);
  }

  /**
   * Static route to the same call for when the module and fragment are already at hand; it applies
   * the identical null rule.
   */
  public static LifecycleOwner proxyProvideLifecycleOwner(
      ChatRoomsFragmentModule instance, ChatRoomsFragment frag) {
    return Preconditions.checkNotNull(
        instance.provideLifecycleOwner(frag),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
