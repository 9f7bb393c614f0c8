/*
 * Builds a CancelStrategy by handing a LifecycleOwner and a Job to the module's
 * provideCancelStrategy method. Both values come from providers, and a null result fails with a
 * NullPointerException. create wires the module and the two providers together, and
 * proxyProvideCancelStrategy skips the providers and takes the owner and job directly.
 */
package chat.rocket.android.authentication.login.di;

import android.arch.lifecycle.LifecycleOwner;

import chat.rocket.android.core.lifecycle.CancelStrategy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.experimental.Job;

import javax.inject.Provider;

@SuppressWarnings("javadoc")
public final class LoginFragmentModule_ProvideCancelStrategyFactory implements Factory<CancelStrategy> {
  private final LoginFragmentModule module;
  private final Provider<LifecycleOwner> ownerProvider;
  private final Provider<Job> jobsProvider;

  public LoginFragmentModule_ProvideCancelStrategyFactory(LoginFragmentModule module,
      Provider<LifecycleOwner> ownerProvider,
      Provider<Job> jobsProvider) {
    this.module = module;
    this.ownerProvider = ownerProvider;
    this.jobsProvider = jobsProvider;
  }

  @Override
  public CancelStrategy get() {
    // Java evaluates arguments from left to right, so the owner is resolved before the job. Both
    // providers are queried on every call, so each get may receive a fresh owner and job.
    return Preconditions.checkNotNull(
        module.provideCancelStrategy(ownerProvider.get(), jobsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LoginFragmentModule_ProvideCancelStrategyFactory create(LoginFragmentModule module,
      Provider<LifecycleOwner> ownerProvider,
      Provider<Job> jobsProvider) {
    return new LoginFragmentModule_ProvideCancelStrategyFactory(module, ownerProvider, jobsProvider);
  }

  public static CancelStrategy proxyProvideCancelStrategy(LoginFragmentModule instance,
      LifecycleOwner owner, Job jobs) {
    return Preconditions.checkNotNull(
        instance.provideCancelStrategy(owner, jobs), "Cannot return null from a non-@Nullable @Provides method");
  }
}
