/*
 * Supplies the CancelStrategy binding by handing the module a LifecycleOwner and a coroutine Job,
 * each resolved from its own provider. The get() method fetches both inputs, calls
 * PasswordFragmentModule.provideCancelStrategy and rejects a null result. The create() method
 * builds the factory from the three dependencies. Callers that already hold the owner and job can
 * use proxyProvideCancelStrategy() to call the module method with the same null check.
 */
package chat.rocket.android.settings.password.di;

import android.arch.lifecycle.LifecycleOwner;

import chat.rocket.android.core.lifecycle.CancelStrategy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.experimental.Job;

import javax.inject.Provider;

public final class PasswordFragmentModule_ProvideCancelStrategyFactory
        implements Factory<CancelStrategy> {
  private final PasswordFragmentModule module;

  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<Job> jobsProvider;

  public PasswordFragmentModule_ProvideCancelStrategyFactory(PasswordFragmentModule module,
      Provider<LifecycleOwner> ownerProvider, Provider<Job> jobsProvider) {
    this.module = module;
    this.ownerProvider = ownerProvider;
    this.jobsProvider = jobsProvider;
  }

  @Override
  public CancelStrategy get() {
    // The owner is resolved before the job, matching argument order. A null strategy throws a
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideCancelStrategy(ownerProvider.get(), jobsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PasswordFragmentModule_ProvideCancelStrategyFactory create(PasswordFragmentModule module,
      Provider<LifecycleOwner> ownerProvider, Provider<Job> jobsProvider) {
    return new PasswordFragmentModule_ProvideCancelStrategyFactory(
        module, ownerProvider, jobsProvider);
  }

  /**
   * Proxies {@link PasswordFragmentModule#provideCancelStrategy(LifecycleOwner, Job)}.
   */
  public static CancelStrategy proxyProvideCancelStrategy(
      PasswordFragmentModule instance, LifecycleOwner owner, Job jobs) {
    return Preconditions.checkNotNull(
        instance.provideCancelStrategy(owner, jobs),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
