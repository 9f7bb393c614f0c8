/*
 * Produces the CancelStrategy for the settings screen by passing a LifecycleOwner and a coroutine
 * Job, each taken from its provider, to SettingsFragmentModule.provideCancelStrategy. get serves
 * injection through the stored providers, while the static proxy takes the module instance and
 * arguments directly and applies the same null check.
 */
package chat.rocket.android.settings.di;

import android.arch.lifecycle.LifecycleOwner;

import chat.rocket.android.core.lifecycle.CancelStrategy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.experimental.Job;

import javax.inject.Provider;

public final class SettingsFragmentModule_ProvideCancelStrategyFactory implements Factory<CancelStrategy> {
  private final SettingsFragmentModule module;

  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<Job> jobsProvider;

  public SettingsFragmentModule_ProvideCancelStrategyFactory(SettingsFragmentModule module,
      Provider<LifecycleOwner> ownerProvider, Provider<Job> jobsProvider) {
    this.module = module;
    this.ownerProvider = ownerProvider;
    this.jobsProvider = jobsProvider;
  }

  @Override
  public CancelStrategy get() {
    // The owner is resolved before the job; if the module method returns null, checkNotNull throws
    // a NullPointerException with this message instead of injecting null.
    return Preconditions.checkNotNull(module.provideCancelStrategy(ownerProvider.get(), jobsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SettingsFragmentModule_ProvideCancelStrategyFactory create(SettingsFragmentModule module,
      Provider<LifecycleOwner> ownerProvider, Provider<Job> jobsProvider) {
    return new SettingsFragmentModule_ProvideCancelStrategyFactory(module, ownerProvider, jobsProvider);
  }

  /**
   * Proxies {@link SettingsFragmentModule#provideCancelStrategy(LifecycleOwner, Job)}.
   */
  public static CancelStrategy proxyProvideCancelStrategy(SettingsFragmentModule instance,
      LifecycleOwner owner, Job jobs) {
    // No providers are involved here, so the caller must supply the owner and job; a null result
    // fails exactly as in get.
    return Preconditions.checkNotNull(instance.provideCancelStrategy(owner, jobs), "Cannot return null from a non-@Nullable @Provides method");
  }
}
