/*
 * Supplies the TokenRepository from AppModule.provideTokenRepository(), a method with no inputs,
 * so only the module is kept. get() asks the module on every call and throws NullPointerException
 * on a null result.
 */
package chat.rocket.android.dagger.module;

import chat.rocket.core.TokenRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideTokenRepositoryFactory implements Factory<TokenRepository> {
  private final AppModule module;

  public AppModule_ProvideTokenRepositoryFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public TokenRepository get() {
    return Preconditions.checkNotNull(
        module.provideTokenRepository(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideTokenRepositoryFactory create(AppModule module) {
    return new AppModule_ProvideTokenRepositoryFactory(module);
  }

  /**
   * Makes the same call and null check as get(), for a module held by the caller.
   */
  public static TokenRepository proxyProvideTokenRepository(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideTokenRepository(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
