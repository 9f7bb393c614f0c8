/*
 * Supplies a CancelStrategy by passing a lifecycle owner and a coroutine Job, both taken from
 * providers, to the module's provideCancelStrategy method. get() goes through the stored module
 * and providers. proxyProvideCancelStrategy makes the same call with values the caller already
 * has.
 */
package chat.rocket.android.authentication.server.di;

import android.arch.lifecycle.LifecycleOwner;

import chat.rocket.android.core.lifecycle.CancelStrategy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.experimental.Job;

import javax.inject.Provider;

public final class ServerFragmentModule_ProvideCancelStrategyFactory
    implements Factory<CancelStrategy> {
  private final ServerFragmentModule module;

  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<Job> jobsProvider;

  public ServerFragmentModule_ProvideCancelStrategyFactory(
      ServerFragmentModule module,
      Provider<LifecycleOwner> ownerProvider,
      Provider<Job> jobsProvider) {
    this.module = module;
    this.ownerProvider = ownerProvider;
    this.jobsProvider = jobsProvider;
  }

  @Override
  public CancelStrategy get() {
    // The owner is fetched before the job. If the module returns null, a NullPointerException with
    // the given message is thrown instead of the null reaching the caller.
    return Preconditions.checkNotNull(
        module.provideCancelStrategy(ownerProvider.get(), jobsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerFragmentModule_ProvideCancelStrategyFactory create(
      ServerFragmentModule module,
      Provider<LifecycleOwner> ownerProvider,
      Provider<Job> jobsProvider) {
    return new ServerFragmentModule_ProvideCancelStrategyFactory(module, ownerProvider, jobsProvider);
  }

  public static CancelStrategy proxyProvideCancelStrategy(
      ServerFragmentModule instance, LifecycleOwner owner, Job jobs) {
    // Applies the same null rule as get(), but involves no providers.
    return Preconditions.checkNotNull(
        instance.provideCancelStrategy(owner, jobs),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
