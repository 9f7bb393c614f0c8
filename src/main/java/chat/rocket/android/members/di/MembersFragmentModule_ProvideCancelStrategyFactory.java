package chat.rocket.android.members.di;

import android.arch.lifecycle.e_2;

import chat.rocket.android.core.lifecycle.CancelStrategy;

import dagger.a.c_2;
import dagger.a.f_2;

import e.a.a.ap;

import javax.inject.Provider;

/**
 * Same shape as the main module's strategy factory, but the owner here comes from this fragment
 * module's binding.
 */
public final class MembersFragmentModule_ProvideCancelStrategyFactory
    implements c_2<CancelStrategy> {
  private final MembersFragmentModule module;

  private final Provider<e_2> ownerProvider;

  private final Provider<ap> jobsProvider;

  public MembersFragmentModule_ProvideCancelStrategyFactory(
      MembersFragmentModule module, Provider<e_2> ownerProvider, Provider<ap> jobsProvider) {
    this.module = module;
    this.ownerProvider = ownerProvider;
    this.jobsProvider = jobsProvider;
  }

  @Override
  public CancelStrategy get() {
    // A new strategy is built per get(), pairing the current owner with the job from jobsProvider.
    return proxyProvideCancelStrategy(module, ownerProvider.get(), jobsProvider.get());
  }

  public static MembersFragmentModule_ProvideCancelStrategyFactory create(
      MembersFragmentModule module, Provider<e_2> ownerProvider, Provider<ap> jobsProvider) {
    return new MembersFragmentModule_ProvideCancelStrategyFactory(module, ownerProvider, jobsProvider);
  }

  public static CancelStrategy proxyProvideCancelStrategy(
      MembersFragmentModule instance, e_2 owner, ap jobs) {
    // Throws instead of returning null, because provideCancelStrategy is not marked @Nullable.
    return f_2.a(
        instance.provideCancelStrategy(owner, jobs),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
