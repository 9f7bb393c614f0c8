package chat.rocket.android.settings.di;

import android.arch.lifecycle.e_2;

import chat.rocket.android.core.lifecycle.CancelStrategy;

import dagger.a.c_2;
import dagger.a.f_2;

import e.a.a.ap;

import javax.inject.Provider;

public final class SettingsFragmentModule_ProvideCancelStrategyFactory implements c_2<CancelStrategy> {
  private final SettingsFragmentModule module;

  private final Provider<e_2> ownerProvider;

  private final Provider<ap> jobsProvider;

  public SettingsFragmentModule_ProvideCancelStrategyFactory(SettingsFragmentModule module,
      Provider<e_2> ownerProvider, Provider<ap> jobsProvider) {
    this.module = module;
    this.ownerProvider = ownerProvider;
    this.jobsProvider = jobsProvider;
  }

  @Override
  public CancelStrategy get() {
    // The module's return value is checked for null, so a null CancelStrategy fails here with this
    // message instead of at the injection site.
    return f_2.a(module.provideCancelStrategy(ownerProvider.get(), jobsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SettingsFragmentModule_ProvideCancelStrategyFactory create(SettingsFragmentModule module,
      Provider<e_2> ownerProvider, Provider<ap> jobsProvider) {
    return new SettingsFragmentModule_ProvideCancelStrategyFactory(module, ownerProvider, jobsProvider);
  }

  /**
   * Proxies {@link SettingsFragmentModule#provideCancelStrategy(e_2, ap)}.
   */
  public static CancelStrategy proxyProvideCancelStrategy(SettingsFragmentModule instance,
      e_2 owner, ap jobs) {
    // Same null check as get, for callers that hold a module instance directly rather than
    // providers.
    return f_2.a(instance.provideCancelStrategy(owner, jobs), "Cannot return null from a non-@Nullable @Provides method");
  }
}
