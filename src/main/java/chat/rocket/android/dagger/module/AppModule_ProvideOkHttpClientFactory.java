/*
 * Creates the OkHttpClient through AppModule.provideOkHttpClient, feeding it the
 * HttpLoggingInterceptor drawn from its Provider when get() runs. create() mirrors the
 * constructor, and the static proxy takes an interceptor the caller already has.
 */
package chat.rocket.android.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class AppModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final AppModule module;

  private final Provider<HttpLoggingInterceptor> loggerProvider;

  public AppModule_ProvideOkHttpClientFactory(
      AppModule module, Provider<HttpLoggingInterceptor> loggerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public OkHttpClient get() {
    // The logger is resolved on every call. A null client from the module becomes a
    // NullPointerException with this message rather than a null binding.
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(loggerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideOkHttpClientFactory create(
      AppModule module, Provider<HttpLoggingInterceptor> loggerProvider) {
    return new AppModule_ProvideOkHttpClientFactory(module, loggerProvider);
  }

  public static OkHttpClient proxyProvideOkHttpClient(
      AppModule instance, HttpLoggingInterceptor logger) {
    return Preconditions.checkNotNull(
        instance.provideOkHttpClient(logger),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
