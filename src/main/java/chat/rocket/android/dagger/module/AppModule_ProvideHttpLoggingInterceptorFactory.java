package chat.rocket.android.dagger.module;

import dagger.a.c_2;
import dagger.a.f_2;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Returns provideHttpLoggingInterceptor() anew on every get(). The static proxy gives the same
 * call for a module held by the caller.
 */
public final class AppModule_ProvideHttpLoggingInterceptorFactory implements c_2<HttpLoggingInterceptor> {
	private final AppModule module;

	public AppModule_ProvideHttpLoggingInterceptorFactory(AppModule module) {
		this.module = module;
	}

	@Override
	public HttpLoggingInterceptor get() {
		return f_2.a(this.module.provideHttpLoggingInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static AppModule_ProvideHttpLoggingInterceptorFactory create(AppModule module) {
		return new AppModule_ProvideHttpLoggingInterceptorFactory(module);
	}

	public static HttpLoggingInterceptor proxyProvideHttpLoggingInterceptor(AppModule module) {
		return f_2.a(module.provideHttpLoggingInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
	}
}
