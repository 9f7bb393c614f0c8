/*
 * Supplies a CancelStrategy for Dagger from TwoFAFragmentModule.provideCancelStrategy, which needs
 * a LifecycleOwner and a coroutine Job. get() pulls both from their Providers on each call, while
 * proxyProvideCancelStrategy takes them directly, and both throw a NullPointerException if the
 * module returns null.
 */
package chat.rocket.android.authentication.twofactor.di;

import android.arch.lifecycle.LifecycleOwner;

import chat.rocket.android.core.lifecycle.CancelStrategy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.experimental.Job;

import javax.inject.Provider;

public final class TwoFAFragmentModule_ProvideCancelStrategyFactory implements Factory<CancelStrategy> {

  private final TwoFAFragmentModule module;

  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<Job> jobsProvider;

  /**
   * Only stores the module and both providers, and nothing is resolved until get() runs.
   */
  public TwoFAFragmentModule_ProvideCancelStrategyFactory(TwoFAFragmentModule module,
      Provider<LifecycleOwner> ownerProvider, Provider<Job> jobsProvider) {
    this.module = module;
    this.ownerProvider = ownerProvider;
    this.jobsProvider = jobsProvider;
  }

  @Override
  public CancelStrategy get() {
    // The owner is fetched before the job, matching the module method's parameter order, and each
    // get() asks both providers again instead of reusing earlier values.
    return Preconditions.checkNotNull(
        module.provideCancelStrategy(ownerProvider.get(),jobsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TwoFAFragmentModule_ProvideCancelStrategyFactory create(
      TwoFAFragmentModule module, Provider<LifecycleOwner> ownerProvider,
      Provider<Job> jobsProvider) {
    return new TwoFAFragmentModule_ProvideCancelStrategyFactory(module, ownerProvider, jobsProvider);
  }

  public static CancelStrategy proxyProvideCancelStrategy(TwoFAFragmentModule instance,
      LifecycleOwner owner, Job jobs) {
    return Preconditions.checkNotNull(
        instance.provideCancelStrategy(owner,jobs),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
