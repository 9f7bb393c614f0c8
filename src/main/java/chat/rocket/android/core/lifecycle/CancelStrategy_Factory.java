package chat.rocket.android.core.lifecycle;

import android.arch.lifecycle.e_2;

import dagger.a.c_2;

import e.a.a.ap;

import javax.inject.Provider;

/**
 * Creates a new CancelStrategy on every get(), taking one value from each provider in owner, then
 * jobs order.
 */
public final class CancelStrategy_Factory implements c_2<CancelStrategy> {
	private final Provider<e_2> ownerProvider;
	private final Provider<ap> jobsProvider;

	public CancelStrategy_Factory(Provider<e_2> ownerProvider, Provider<ap> jobsProvider) {
		this.ownerProvider = ownerProvider;
		this.jobsProvider = jobsProvider;
	}

	@Override
	public CancelStrategy get() {
		return new CancelStrategy(
				this.ownerProvider.get(), 
				this.jobsProvider.get());
	}

	public static CancelStrategy_Factory create(Provider<e_2> ownerProvider, Provider<ap> jobsProvider) {
		return new CancelStrategy_Factory(ownerProvider, jobsProvider);
	}
}
