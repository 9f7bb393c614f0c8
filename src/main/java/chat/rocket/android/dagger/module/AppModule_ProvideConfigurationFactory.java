/*
 * Produces a Markwon SpannableConfiguration by passing the Application and an OkHttpClient, each
 * taken from its provider, to AppModule.provideConfiguration. get() pulls both values again on
 * every call, while the static proxy takes them as arguments. Both fail with a
 * NullPointerException if the module returns null.
 */
package chat.rocket.android.dagger.module;

import android.app.Application;

import dagger.internal.Factory;

import ru.noties.markwon.SpannableConfiguration;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideConfigurationFactory implements Factory<SpannableConfiguration> {
	private final AppModule module;
	/**
	 * This provider is typed as Application, not Context, so it must draw from an Application
	 * binding.
	 */
	private final Provider<Application> contextProvider;
	private final Provider<OkHttpClient> clientProvider;

	public AppModule_ProvideConfigurationFactory(AppModule module, Provider<Application> contextProvider, Provider<OkHttpClient> clientProvider) {
		this.module = module;
		this.contextProvider = contextProvider;
		this.clientProvider = clientProvider;
	}

	@Override
	public SpannableConfiguration get() {
		// dagger.internal.Preconditions is written out in full; the imported return type is
		// ru.noties.markwon.SpannableConfiguration.
		return dagger.internal.Preconditions.checkNotNull(this.module.provideConfiguration(this.contextProvider.get(), this.clientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
	}

	/**
	 * Providers are stored without checks, so a null one fails only when get() runs.
	 */
	public static AppModule_ProvideConfigurationFactory create(AppModule module, Provider<Application> contextProvider, Provider<OkHttpClient> clientProvider) {
		return new AppModule_ProvideConfigurationFactory(module, contextProvider, clientProvider);
	}

	public static SpannableConfiguration proxyProvideConfiguration(AppModule module, Application application, OkHttpClient client) {
		return dagger.internal.Preconditions.checkNotNull(module.provideConfiguration(application, client), "Cannot return null from a non-@Nullable @Provides method");
	}
}
