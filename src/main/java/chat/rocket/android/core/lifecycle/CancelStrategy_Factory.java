/*
 * Builds a new CancelStrategy on each get() call from a LifecycleOwner and a coroutine Job, each
 * taken from its own provider at that moment.
 */
package chat.rocket.android.core.lifecycle;

import android.arch.lifecycle.LifecycleOwner;

import dagger.internal.Factory;

import kotlinx.coroutines.experimental.Job;

import javax.inject.Provider;

public final class CancelStrategy_Factory implements Factory<CancelStrategy> {
	private final Provider<LifecycleOwner> ownerProvider;
	private final Provider<Job> jobsProvider;

	public CancelStrategy_Factory(Provider<LifecycleOwner> ownerProvider, Provider<Job> jobsProvider) {
		this.ownerProvider = ownerProvider;
		this.jobsProvider = jobsProvider;
	}

	@Override
	public CancelStrategy get() {
		// The owner is passed first and the job second, matching the CancelStrategy constructor.
		return new CancelStrategy(
				this.ownerProvider.get(), 
				this.jobsProvider.get());
	}

	public static CancelStrategy_Factory create(Provider<LifecycleOwner> ownerProvider, Provider<Job> jobsProvider) {
		return new CancelStrategy_Factory(ownerProvider, jobsProvider);
	}
}
