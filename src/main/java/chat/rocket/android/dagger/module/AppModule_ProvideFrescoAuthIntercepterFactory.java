/*
 * Produces an OkHttp Interceptor by passing the TokenRepository from its provider to
 * AppModule.provideFrescoAuthIntercepter. The repository is fetched inside each get(), so each
 * interceptor receives whatever instance the provider returns at that moment. A null interceptor
 * from the module is rejected with a NullPointerException.
 */
package chat.rocket.android.dagger.module;

import chat.rocket.core.TokenRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class AppModule_ProvideFrescoAuthIntercepterFactory implements Factory<Interceptor> {
	private final AppModule module;
	/**
	 * This provider is read once per get(), so the interceptors share a repository only if this
	 * provider is scoped.
	 */
	private final Provider<TokenRepository> tokenRepositoryProvider;

	public AppModule_ProvideFrescoAuthIntercepterFactory(AppModule module, Provider<TokenRepository> tokenRepositoryProvider) {
		this.module = module;
		this.tokenRepositoryProvider = tokenRepositoryProvider;
	}

	@Override
	public Interceptor get() {
		return Preconditions.checkNotNull(this.module.provideFrescoAuthIntercepter(this.tokenRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static AppModule_ProvideFrescoAuthIntercepterFactory create(AppModule module, Provider<TokenRepository> tokenRepositoryProvider) {
		return new AppModule_ProvideFrescoAuthIntercepterFactory(module, tokenRepositoryProvider);
	}

	/**
	 * Lets callers pass the repository directly, bypassing providers, with the same null check on
	 * the result.
	 */
	public static Interceptor proxyProvideFrescoAuthIntercepter(AppModule module, TokenRepository repository) {
		return Preconditions.checkNotNull(module.provideFrescoAuthIntercepter(repository), "Cannot return null from a non-@Nullable @Provides method");
	}
}
