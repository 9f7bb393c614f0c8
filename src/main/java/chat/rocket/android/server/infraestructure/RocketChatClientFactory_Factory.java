/*
 * Builds RocketChatClientFactory objects for injection from three providers: an OkHttp client, a
 * token repository and a platform logger. The constructor and the static create method only store
 * the providers, and nothing is resolved until get is called.
 */
package chat.rocket.android.server.infraestructure;

import chat.rocket.common.util.PlatformLogger;
import chat.rocket.core.TokenRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RocketChatClientFactory_Factory implements Factory<RocketChatClientFactory> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<TokenRepository> repositoryProvider;

  private final Provider<PlatformLogger> loggerProvider;

  public RocketChatClientFactory_Factory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<TokenRepository> repositoryProvider, Provider<PlatformLogger> loggerProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.repositoryProvider = repositoryProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public RocketChatClientFactory get() {
    // Each call resolves the three providers in constructor-argument order and returns a new
    // RocketChatClientFactory, so whether the client, repository or logger is shared is up to
    // those providers.
    return new RocketChatClientFactory(
        okHttpClientProvider.get(), repositoryProvider.get(), loggerProvider.get());
  }

  public static RocketChatClientFactory_Factory create(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<TokenRepository> repositoryProvider,
      Provider<PlatformLogger> loggerProvider) {
    return new RocketChatClientFactory_Factory(okHttpClientProvider, repositoryProvider, loggerProvider);
  }
}
