package chat.rocket.android.authentication.login.di;

import android.arch.lifecycle.e_2;

import chat.rocket.android.core.lifecycle.CancelStrategy;

import dagger.a.c_2;
import dagger.a.f_2;

import e.a.a.ap;

import javax.inject.Provider;

/**
 * Supplies the CancelStrategy from a lifecycle owner and a job, each fetched fresh per call.
 */
@SuppressWarnings("javadoc")
public final class LoginFragmentModule_ProvideCancelStrategyFactory implements c_2<CancelStrategy> {
  private final LoginFragmentModule module;
  private final Provider<e_2> ownerProvider;
  private final Provider<ap> jobsProvider;

  public LoginFragmentModule_ProvideCancelStrategyFactory(LoginFragmentModule module,
      Provider<e_2> ownerProvider,
      Provider<ap> jobsProvider) {
    this.module = module;
    this.ownerProvider = ownerProvider;
    this.jobsProvider = jobsProvider;
  }

  @Override
  public CancelStrategy get() {
    // Both providers are resolved on every get, so no strategy is cached here.
    return f_2.a(
        module.provideCancelStrategy(ownerProvider.get(), jobsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LoginFragmentModule_ProvideCancelStrategyFactory create(LoginFragmentModule module,
      Provider<e_2> ownerProvider,
      Provider<ap> jobsProvider) {
    return new LoginFragmentModule_ProvideCancelStrategyFactory(module, ownerProvider, jobsProvider);
  }

  /**
   * Static path taking owner and job directly; the same null check applies.
   */
  public static CancelStrategy proxyProvideCancelStrategy(LoginFragmentModule instance,
      e_2 owner, ap jobs) {
    return f_2.a(
        instance.provideCancelStrategy(owner, jobs), "Cannot return null from a non-@Nullable @Provides method");
  }
}
