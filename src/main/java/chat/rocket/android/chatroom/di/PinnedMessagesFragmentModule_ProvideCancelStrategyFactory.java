package chat.rocket.android.chatroom.di;

import android.arch.lifecycle.LifecycleOwner;

import chat.rocket.android.core.lifecycle.CancelStrategy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.experimental.Job;

import javax.inject.Provider;

/**
 * Builds the CancelStrategy for the pinned messages fragment's graph. It takes a LifecycleOwner
 * and a coroutine Job from separate providers and passes them to the pinned messages module. The
 * structure matches the chat room version but calls PinnedMessagesFragmentModule, so the two
 * graphs can supply different owners and jobs. get() resolves both providers and calls the module
 * on every invocation, and rejects a null result.
 */
public final class PinnedMessagesFragmentModule_ProvideCancelStrategyFactory
    implements Factory<CancelStrategy> {
  private final PinnedMessagesFragmentModule module;

  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<Job> jobsProvider;

  public PinnedMessagesFragmentModule_ProvideCancelStrategyFactory(
      PinnedMessagesFragmentModule module,
      Provider<LifecycleOwner> ownerProvider,
      Provider<Job> jobsProvider) {
    this.module = module;
    this.ownerProvider = ownerProvider;
    this.jobsProvider = jobsProvider;
  }

  @Override
  public CancelStrategy get() {
    // Arguments are fetched owner first, then job, and passed in that order. Repeated get() calls
    // may create separate strategies, unless a provider or the module reuses objects.
    return Preconditions.checkNotNull(
        module.provideCancelStrategy(ownerProvider.get(), jobsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PinnedMessagesFragmentModule_ProvideCancelStrategyFactory create(
      PinnedMessagesFragmentModule module,
      Provider<LifecycleOwner> ownerProvider,
      Provider<Job> jobsProvider) {
    return new PinnedMessagesFragmentModule_ProvideCancelStrategyFactory(
        module, ownerProvider, jobsProvider);
  }

  /**
   * With explicit owner and job values the providers are bypassed, but the same non-null rule on
   * the result still holds.
   */
  public static CancelStrategy proxyProvideCancelStrategy(
      PinnedMessagesFragmentModule instance, LifecycleOwner owner, Job jobs) {
    return Preconditions.checkNotNull(
        instance.provideCancelStrategy(owner, jobs),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
