package chat.rocket.android.chatroom.di;

import android.arch.lifecycle.e_2;

import chat.rocket.android.core.lifecycle.CancelStrategy;

import dagger.a.c_2;
import dagger.a.f_2;

import e.a.a.ap;

import javax.inject.Provider;

/**
 * Builds a CancelStrategy for pinned messages from a lifecycle owner and an ap. The owner is
 * fetched before the ap, and a null result from the module fails with the given message.
 */
public final class PinnedMessagesFragmentModule_ProvideCancelStrategyFactory
    implements c_2<CancelStrategy> {
  private final PinnedMessagesFragmentModule module;

  private final Provider<e_2> ownerProvider;

  private final Provider<ap> jobsProvider;

  public PinnedMessagesFragmentModule_ProvideCancelStrategyFactory(
      PinnedMessagesFragmentModule module,
      Provider<e_2> ownerProvider,
      Provider<ap> jobsProvider) {
    this.module = module;
    this.ownerProvider = ownerProvider;
    this.jobsProvider = jobsProvider;
  }

  @Override
  public CancelStrategy get() {
    // Both inputs are fetched anew on every call, so sharing instances depends on how the
    // providers are scoped.
    return f_2.a(
        module.provideCancelStrategy(ownerProvider.get(), jobsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PinnedMessagesFragmentModule_ProvideCancelStrategyFactory create(
      PinnedMessagesFragmentModule module,
      Provider<e_2> ownerProvider,
      Provider<ap> jobsProvider) {
    return new PinnedMessagesFragmentModule_ProvideCancelStrategyFactory(
        module, ownerProvider, jobsProvider);
  }

  /**
   * Lets callers that already hold the inputs skip the providers while keeping the same non-null
   * check.
   */
  public static CancelStrategy proxyProvideCancelStrategy(
      PinnedMessagesFragmentModule instance, e_2 owner, ap jobs) {
    return f_2.a(
        instance.provideCancelStrategy(owner, jobs),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
