/*
 * Exposes AppModule.provideHttpLoggingInterceptor as a Dagger Factory with no dependencies of its
 * own. get() and the static proxy both call the module each time and turn a null result into a
 * NullPointerException.
 */
package chat.rocket.android.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class AppModule_ProvideHttpLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
	private final AppModule module;

	public AppModule_ProvideHttpLoggingInterceptorFactory(AppModule module) {
		this.module = module;
	}

	@Override
	public HttpLoggingInterceptor get() {
		// There is no caching here, so each call returns whatever new or shared object the module
		// method hands back.
		return Preconditions.checkNotNull(this.module.provideHttpLoggingInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static AppModule_ProvideHttpLoggingInterceptorFactory create(AppModule module) {
		return new AppModule_ProvideHttpLoggingInterceptorFactory(module);
	}

	public static HttpLoggingInterceptor proxyProvideHttpLoggingInterceptor(AppModule module) {
		return Preconditions.checkNotNull(module.provideHttpLoggingInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
	}
}
