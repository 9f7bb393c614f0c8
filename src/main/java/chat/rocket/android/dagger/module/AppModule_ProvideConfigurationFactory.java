package chat.rocket.android.dagger.module;

import android.app.Application;

import dagger.a.c_2;

import j.a.a.f_2;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Each get() asks for a fresh Application and OkHttpClient and passes both to
 * provideConfiguration.
 */
public final class AppModule_ProvideConfigurationFactory implements c_2<f_2> {
	private final AppModule module;
	private final Provider<Application> contextProvider;
	private final Provider<OkHttpClient> clientProvider;

	public AppModule_ProvideConfigurationFactory(AppModule module, Provider<Application> contextProvider, Provider<OkHttpClient> clientProvider) {
		this.module = module;
		this.contextProvider = contextProvider;
		this.clientProvider = clientProvider;
	}

	@Override
	public f_2 get() {
		// dagger.a.f_2 is written out in full because the short name f_2 here refers to the
		// imported j.a.a.f_2 return type.
		return dagger.a.f_2.a(this.module.provideConfiguration(this.contextProvider.get(), this.clientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static AppModule_ProvideConfigurationFactory create(AppModule module, Provider<Application> contextProvider, Provider<OkHttpClient> clientProvider) {
		return new AppModule_ProvideConfigurationFactory(module, contextProvider, clientProvider);
	}

	public static f_2 proxyProvideConfiguration(AppModule module, Application application, OkHttpClient client) {
		return dagger.a.f_2.a(module.provideConfiguration(application, client), "Cannot return null from a non-@Nullable @Provides method");
	}
}
