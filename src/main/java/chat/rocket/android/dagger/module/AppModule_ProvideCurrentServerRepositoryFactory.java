/*
 * Creates a CurrentServerRepository by calling AppModule.provideCurrentServerRepository with the
 * SharedPreferences from prefsProvider. Each get() asks the provider again and builds a repository
 * per call unless the binding is scoped. A null result from the module becomes a
 * NullPointerException with a fixed message.
 */
package chat.rocket.android.dagger.module;

import android.content.SharedPreferences;

import chat.rocket.android.server.domain.CurrentServerRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideCurrentServerRepositoryFactory implements Factory<CurrentServerRepository> {
	private final AppModule module;
	private final Provider<SharedPreferences> prefsProvider;

	public AppModule_ProvideCurrentServerRepositoryFactory(AppModule module, Provider<SharedPreferences> prefsProvider) {
		this.module = module;
		this.prefsProvider = prefsProvider;
	}

	@Override
	public CurrentServerRepository get() {
		return Preconditions.checkNotNull(this.module.provideCurrentServerRepository(this.prefsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static AppModule_ProvideCurrentServerRepositoryFactory create(AppModule module, Provider<SharedPreferences> prefsProvider) {
		return new AppModule_ProvideCurrentServerRepositoryFactory(module, prefsProvider);
	}

	/**
	 * Does the same as get() but takes the preferences from the caller, for use without providers.
	 */
	public static CurrentServerRepository proxyProvideCurrentServerRepository(AppModule module, SharedPreferences preferences) {
		return Preconditions.checkNotNull(module.provideCurrentServerRepository(preferences), "Cannot return null from a non-@Nullable @Provides method");
	}
}
