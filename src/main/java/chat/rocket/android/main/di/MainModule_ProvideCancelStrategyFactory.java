/*
 * Supplies a CancelStrategy by calling MainModule.provideCancelStrategy with a LifecycleOwner and
 * a coroutine Job drawn from providers. get() resolves both inputs and routes through the static
 * proxy, which rejects a null result.
 */
package chat.rocket.android.main.di;

import android.arch.lifecycle.LifecycleOwner;

import chat.rocket.android.core.lifecycle.CancelStrategy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.experimental.Job;

import javax.inject.Provider;

public final class MainModule_ProvideCancelStrategyFactory implements Factory<CancelStrategy> {
  private final MainModule module;

  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<Job> jobsProvider;

  public MainModule_ProvideCancelStrategyFactory(
      MainModule module, Provider<LifecycleOwner> ownerProvider, Provider<Job> jobsProvider) {
    this.module = module;
    this.ownerProvider = ownerProvider;
    this.jobsProvider = jobsProvider;
  }

  @Override
  public CancelStrategy get() {
    // Both providers are queried on every call and the module method runs again each time; this
    // factory keeps no result between calls.
    return proxyProvideCancelStrategy(module, ownerProvider.get(), jobsProvider.get());
  }

  public static MainModule_ProvideCancelStrategyFactory create(
      MainModule module, Provider<LifecycleOwner> ownerProvider, Provider<Job> jobsProvider) {
    return new MainModule_ProvideCancelStrategyFactory(module, ownerProvider, jobsProvider);
  }

  public static CancelStrategy proxyProvideCancelStrategy(
      MainModule instance, LifecycleOwner owner, Job jobs) {
    // checkNotNull throws a NullPointerException carrying the given message if the module method
    // returns null, so callers never receive a null CancelStrategy.
    return Preconditions.checkNotNull(
        instance.provideCancelStrategy(owner, jobs),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
