package chat.rocket.android.chatroom.di;

import android.arch.lifecycle.e_2;

import chat.rocket.android.chatroom.ui.PinnedMessagesFragment;

import dagger.a.c_2;
import dagger.a.f_2;

import javax.inject.Provider;

/**
 * Provides the PinnedMessagesFragment as a lifecycle owner by calling the module. A null from the
 * module fails here rather than surfacing later in the strategy that uses this owner.
 */
public final class PinnedMessagesFragmentModule_ProvideLifecycleOwnerFactory
    implements c_2<e_2> {
  private final PinnedMessagesFragmentModule module;

  private final Provider<PinnedMessagesFragment> fragProvider;

  public PinnedMessagesFragmentModule_ProvideLifecycleOwnerFactory(
      PinnedMessagesFragmentModule module, Provider<PinnedMessagesFragment> fragProvider) {
    this.module = module;
    this.fragProvider = fragProvider;
  }

  @Override
  public e_2 get() {
    return f_2.a(
        module.provideLifecycleOwner(fragProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PinnedMessagesFragmentModule_ProvideLifecycleOwnerFactory create(
      PinnedMessagesFragmentModule module, Provider<PinnedMessagesFragment> fragProvider) {
    return new PinnedMessagesFragmentModule_ProvideLifecycleOwnerFactory(module, fragProvider);
  }

  /**
   * Same non-null rule as get, for callers holding the fragment already.
   */
  public static e_2 proxyProvideLifecycleOwner(
      PinnedMessagesFragmentModule instance, PinnedMessagesFragment frag) {
    return f_2.a(
        instance.provideLifecycleOwner(frag),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
