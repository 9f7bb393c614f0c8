/*
 * Puts together the RocketChatClient by handing AppModule an OkHttpClient, a TokenRepository and a
 * PlatformLogger. Each comes from its own Provider, read only when get() runs, in the order
 * client, repository, logger, which is also the module method's parameter order. The static proxy
 * accepts the three values ready-made. Both paths throw NullPointerException with the fixed
 * message if the module returns null, so this binding never yields null.
 */
package chat.rocket.android.dagger.module;

import chat.rocket.common.util.PlatformLogger;
import chat.rocket.core.RocketChatClient;
import chat.rocket.core.TokenRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideRocketChatClientFactory implements Factory<RocketChatClient> {
  private final AppModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Typed as the TokenRepository interface, so the module receives whichever binding the graph
   * holds for that type.
   */
  private final Provider<TokenRepository> repositoryProvider;

  private final Provider<PlatformLogger> loggerProvider;

  public AppModule_ProvideRocketChatClientFactory(
      AppModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<TokenRepository> repositoryProvider,
      Provider<PlatformLogger> loggerProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.repositoryProvider = repositoryProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public RocketChatClient get() {
    // Nothing is cached here, and each get() resolves all three providers again.
    return Preconditions.checkNotNull(
        module.provideRocketChatClient(
            okHttpClientProvider.get(), repositoryProvider.get(), loggerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideRocketChatClientFactory create(
      AppModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<TokenRepository> repositoryProvider,
      Provider<PlatformLogger> loggerProvider) {
    return new AppModule_ProvideRocketChatClientFactory(
        module, okHttpClientProvider, repositoryProvider, loggerProvider);
  }

  public static RocketChatClient proxyProvideRocketChatClient(
      AppModule instance,
      OkHttpClient okHttpClient,
      TokenRepository repository,
      PlatformLogger logger) {
    return Preconditions.checkNotNull(
        instance.provideRocketChatClient(okHttpClient, repository, logger),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
