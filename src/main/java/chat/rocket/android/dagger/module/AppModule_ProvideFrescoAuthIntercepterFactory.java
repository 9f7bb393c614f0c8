package chat.rocket.android.dagger.module;

import chat.rocket.core.TokenRepository;

import dagger.a.c_2;
import dagger.a.f_2;

import javax.inject.Provider;

import okhttp3.Interceptor;

/**
 * On each get(), the token repository is fetched from its provider before
 * provideFrescoAuthIntercepter runs. The static proxy takes an already obtained repository
 * instead.
 */
public final class AppModule_ProvideFrescoAuthIntercepterFactory implements c_2<Interceptor> {
	private final AppModule module;
	private final Provider<TokenRepository> tokenRepositoryProvider;

	public AppModule_ProvideFrescoAuthIntercepterFactory(AppModule module, Provider<TokenRepository> tokenRepositoryProvider) {
		this.module = module;
		this.tokenRepositoryProvider = tokenRepositoryProvider;
	}

	@Override
	public Interceptor get() {
		return f_2.a(this.module.provideFrescoAuthIntercepter(this.tokenRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static AppModule_ProvideFrescoAuthIntercepterFactory create(AppModule module, Provider<TokenRepository> tokenRepositoryProvider) {
		return new AppModule_ProvideFrescoAuthIntercepterFactory(module, tokenRepositoryProvider);
	}

	public static Interceptor proxyProvideFrescoAuthIntercepter(AppModule module, TokenRepository repository) {
		return f_2.a(module.provideFrescoAuthIntercepter(repository), "Cannot return null from a non-@Nullable @Provides method");
	}
}
