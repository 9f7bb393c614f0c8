package chat.rocket.android.authentication.server.di.ozviservermodules;

import android.arch.lifecycle.e_2;

import chat.rocket.android.core.lifecycle.CancelStrategy;

import dagger.a.c_2;
import dagger.a.f_2;

import e.a.a.ap;

import javax.inject.Provider;

public final class OzviServerFragmentModule_ProvideCancelStrategyFactory
    implements c_2<CancelStrategy> {
  private final OzviServerFragmentModule module;

  private final Provider<e_2> ownerProvider;

  private final Provider<ap> jobsProvider;

  public OzviServerFragmentModule_ProvideCancelStrategyFactory(
      OzviServerFragmentModule module,
      Provider<e_2> ownerProvider,
      Provider<ap> jobsProvider) {
    this.module = module;
    this.ownerProvider = ownerProvider;
    this.jobsProvider = jobsProvider;
  }

  @Override
  public CancelStrategy get() {
    // Both providers are resolved on every call, so a scope bound to the owner or the jobs object
    // decides whether the returned strategy is shared; a null result throws with the given
    // message.
    return f_2.a(module.provideCancelStrategy(ownerProvider.get(), jobsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OzviServerFragmentModule_ProvideCancelStrategyFactory create(
      OzviServerFragmentModule module,
      Provider<e_2> ownerProvider,
      Provider<ap> jobsProvider) {
    return new OzviServerFragmentModule_ProvideCancelStrategyFactory(module, ownerProvider, jobsProvider);
  }

  /**
   * Static path for callers that already hold the owner and jobs; it keeps the same non-null check
   * as get().
   */
  public static CancelStrategy proxyProvideCancelStrategy(
      OzviServerFragmentModule instance,
      e_2 owner,
      ap jobs) {
    return f_2.a(instance.provideCancelStrategy(owner, jobs), "Cannot return null from a non-@Nullable @Provides method");
  }
}
