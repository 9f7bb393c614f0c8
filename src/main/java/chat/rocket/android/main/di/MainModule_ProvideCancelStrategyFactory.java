package chat.rocket.android.main.di;

import android.arch.lifecycle.e_2;

import chat.rocket.android.core.lifecycle.CancelStrategy;

import dagger.a.c_2;
import dagger.a.f_2;

import e.a.a.ap;

import javax.inject.Provider;

public final class MainModule_ProvideCancelStrategyFactory implements c_2<CancelStrategy> {
  private final MainModule module;

  private final Provider<e_2> ownerProvider;

  private final Provider<ap> jobsProvider;

  public MainModule_ProvideCancelStrategyFactory(
      MainModule module, Provider<e_2> ownerProvider, Provider<ap> jobsProvider) {
    this.module = module;
    this.ownerProvider = ownerProvider;
    this.jobsProvider = jobsProvider;
  }

  @Override
  public CancelStrategy get() {
    // The lifecycle owner and the job are fetched fresh for each strategy built, so each strategy
    // is bound to the current owner.
    return proxyProvideCancelStrategy(module, ownerProvider.get(), jobsProvider.get());
  }

  public static MainModule_ProvideCancelStrategyFactory create(
      MainModule module, Provider<e_2> ownerProvider, Provider<ap> jobsProvider) {
    return new MainModule_ProvideCancelStrategyFactory(module, ownerProvider, jobsProvider);
  }

  /**
   * Static entry point so other factories can call the module's method without holding this
   * factory.
   */
  public static CancelStrategy proxyProvideCancelStrategy(
      MainModule instance, e_2 owner, ap jobs) {
    // A null from provideCancelStrategy is rejected with this message rather than handed to
    // callers, because the method is not marked @Nullable.
    return f_2.a(
        instance.provideCancelStrategy(owner, jobs),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
