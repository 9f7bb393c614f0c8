package chat.rocket.android.dagger.module;

import chat.rocket.core.TokenRepository;

import dagger.a.c_2;
import dagger.a.f_2;

/**
 * Supplies the TokenRepository from AppModule.provideTokenRepository, which has no inputs.
 * AppModule_ProvideRocketChatClientFactory takes a TokenRepository provider.
 */
public final class AppModule_ProvideTokenRepositoryFactory implements c_2<TokenRepository> {
  private final AppModule module;

  public AppModule_ProvideTokenRepositoryFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public TokenRepository get() {
    // The message says provideTokenRepository is declared non-nullable.
    return f_2.a(
        module.provideTokenRepository(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideTokenRepositoryFactory create(AppModule module) {
    return new AppModule_ProvideTokenRepositoryFactory(module);
  }

  public static TokenRepository proxyProvideTokenRepository(AppModule instance) {
    return f_2.a(
        instance.provideTokenRepository(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
