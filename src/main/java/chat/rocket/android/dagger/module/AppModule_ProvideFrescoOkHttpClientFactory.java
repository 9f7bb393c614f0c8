/*
 * Builds an OkHttpClient by passing a base OkHttpClient and an Interceptor, both taken from
 * providers, to AppModule.provideFrescoOkHttpClient. This factory consumes the same type it
 * produces, so the base client must come from a binding other than this one. Otherwise get() would
 * call itself without end.
 */
package chat.rocket.android.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class AppModule_ProvideFrescoOkHttpClientFactory implements Factory<OkHttpClient> {
	private final AppModule module;
	private final Provider<OkHttpClient> okHttpClientProvider;
	private final Provider<Interceptor> authInterceptorProvider;

	public AppModule_ProvideFrescoOkHttpClientFactory(AppModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Interceptor> authInterceptorProvider) {
		this.module = module;
		this.okHttpClientProvider = okHttpClientProvider;
		this.authInterceptorProvider = authInterceptorProvider;
	}

	@Override
	public OkHttpClient get() {
		// The base client is fetched before the interceptor, matching the module method's
		// parameter order; a null result from the module throws NullPointerException.
		return Preconditions.checkNotNull(this.module.provideFrescoOkHttpClient(this.okHttpClientProvider.get(), this.authInterceptorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static AppModule_ProvideFrescoOkHttpClientFactory create(AppModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Interceptor> authInterceptorProvider) {
		return new AppModule_ProvideFrescoOkHttpClientFactory(module, okHttpClientProvider, authInterceptorProvider);
	}

	public static OkHttpClient proxyProvideFrescoOkHttpClient(AppModule module, OkHttpClient client, Interceptor interceptor) {
		return Preconditions.checkNotNull(module.provideFrescoOkHttpClient(client, interceptor), "Cannot return null from a non-@Nullable @Provides method");
	}
}
