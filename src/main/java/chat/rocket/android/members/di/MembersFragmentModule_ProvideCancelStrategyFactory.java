/*
 * Supplies a CancelStrategy for the members screen by calling
 * MembersFragmentModule.provideCancelStrategy with a LifecycleOwner and a coroutine Job, each from
 * its own provider. It follows the same path as the main screen's cancel-strategy factory: get()
 * resolves the inputs, and the static proxy calls the module and forbids null.
 */
package chat.rocket.android.members.di;

import android.arch.lifecycle.LifecycleOwner;

import chat.rocket.android.core.lifecycle.CancelStrategy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.experimental.Job;

import javax.inject.Provider;

public final class MembersFragmentModule_ProvideCancelStrategyFactory
    implements Factory<CancelStrategy> {
  private final MembersFragmentModule module;

  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<Job> jobsProvider;

  public MembersFragmentModule_ProvideCancelStrategyFactory(
      MembersFragmentModule module, Provider<LifecycleOwner> ownerProvider, Provider<Job> jobsProvider) {
    this.module = module;
    this.ownerProvider = ownerProvider;
    this.jobsProvider = jobsProvider;
  }

  @Override
  public CancelStrategy get() {
    // The owner is resolved before the job, matching the parameter order of the module method.
    return proxyProvideCancelStrategy(module, ownerProvider.get(), jobsProvider.get());
  }

  public static MembersFragmentModule_ProvideCancelStrategyFactory create(
      MembersFragmentModule module, Provider<LifecycleOwner> ownerProvider, Provider<Job> jobsProvider) {
    return new MembersFragmentModule_ProvideCancelStrategyFactory(module, ownerProvider, jobsProvider);
  }

  public static CancelStrategy proxyProvideCancelStrategy(
      MembersFragmentModule instance, LifecycleOwner owner, Job jobs) {
    // A null return throws a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.provideCancelStrategy(owner, jobs),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
