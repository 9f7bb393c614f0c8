package chat.rocket.android.chatroom.di;

import android.arch.lifecycle.LifecycleOwner;

import chat.rocket.android.chatroom.ui.PinnedMessagesFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Turns the PinnedMessagesFragment from fragProvider into a LifecycleOwner via the pinned messages
 * module. Bindings needing a Provider<LifecycleOwner>, like this graph's cancel-strategy factory,
 * can then use it without naming the fragment type. Each get() fetches the fragment and calls the
 * module afresh. The static proxy applies the same call to a fragment the caller holds.
 */
public final class PinnedMessagesFragmentModule_ProvideLifecycleOwnerFactory
    implements Factory<LifecycleOwner> {
  private final PinnedMessagesFragmentModule module;

  private final Provider<PinnedMessagesFragment> fragProvider;

  public PinnedMessagesFragmentModule_ProvideLifecycleOwnerFactory(
      PinnedMessagesFragmentModule module, Provider<PinnedMessagesFragment> fragProvider) {
    this.module = module;
    this.fragProvider = fragProvider;
  }

  @Override
  public LifecycleOwner get() {
    // If provideLifecycleOwner returns null, checkNotNull throws a NullPointerException with this
    // message instead of passing null on to dependents.
    return Preconditions.checkNotNull(
        module.provideLifecycleOwner(fragProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PinnedMessagesFragmentModule_ProvideLifecycleOwnerFactory create(
      PinnedMessagesFragmentModule module, Provider<PinnedMessagesFragment> fragProvider) {
    return new PinnedMessagesFragmentModule_ProvideLifecycleOwnerFactory(module, fragProvider);
  }

  /**
   * This takes the fragment directly, so no provider lookup happens. Only the module's return
   * value is checked.
   */
  public static LifecycleOwner proxyProvideLifecycleOwner(
      PinnedMessagesFragmentModule instance, PinnedMessagesFragment frag) {
    return Preconditions.checkNotNull(
        instance.provideLifecycleOwner(frag),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
