/*
 * Supplies a CancelStrategy by resolving a LifecycleOwner and a Job from their providers and
 * passing both to the module's provideCancelStrategy. get() resolves both providers on every call.
 * The static proxy method takes arguments the caller has already resolved. Both paths reject a
 * null result.
 */
package chat.rocket.android.authentication.server.di.ozviservermodules;

import android.arch.lifecycle.LifecycleOwner;

import chat.rocket.android.core.lifecycle.CancelStrategy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.experimental.Job;

import javax.inject.Provider;

public final class OzviServerFragmentModule_ProvideCancelStrategyFactory
    implements Factory<CancelStrategy> {
  private final OzviServerFragmentModule module;

  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<Job> jobsProvider;

  public OzviServerFragmentModule_ProvideCancelStrategyFactory(
      OzviServerFragmentModule module,
      Provider<LifecycleOwner> ownerProvider,
      Provider<Job> jobsProvider) {
    this.module = module;
    this.ownerProvider = ownerProvider;
    this.jobsProvider = jobsProvider;
  }

  /**
   * Java evaluates arguments left to right, so the owner is resolved before the job. If the module
   * returns null, checkNotNull throws a NullPointerException carrying the message below.
   */
  @Override
  public CancelStrategy get() {
    return Preconditions.checkNotNull(module.provideCancelStrategy(ownerProvider.get(), jobsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OzviServerFragmentModule_ProvideCancelStrategyFactory create(
      OzviServerFragmentModule module,
      Provider<LifecycleOwner> ownerProvider,
      Provider<Job> jobsProvider) {
    return new OzviServerFragmentModule_ProvideCancelStrategyFactory(module, ownerProvider, jobsProvider);
  }

  public static CancelStrategy proxyProvideCancelStrategy(
      OzviServerFragmentModule instance,
      LifecycleOwner owner,
      Job jobs) {
    return Preconditions.checkNotNull(instance.provideCancelStrategy(owner, jobs), "Cannot return null from a non-@Nullable @Provides method");
  }
}
