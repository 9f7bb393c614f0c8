/*
 * Yields the MessagesRepository from AppModule.provideMessageRepository(), which takes no inputs,
 * so the factory carries only the module. get() and the static proxy both reject a null result
 * with NullPointerException.
 */
package chat.rocket.android.dagger.module;

import chat.rocket.android.server.domain.MessagesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideMessageRepositoryFactory
    implements Factory<MessagesRepository> {
  private final AppModule module;

  public AppModule_ProvideMessageRepositoryFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Nothing is cached here, and each call reaches the module again.
   */
  @Override
  public MessagesRepository get() {
    return Preconditions.checkNotNull(
        module.provideMessageRepository(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideMessageRepositoryFactory create(AppModule module) {
    return new AppModule_ProvideMessageRepositoryFactory(module);
  }

  public static MessagesRepository proxyProvideMessageRepository(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideMessageRepository(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
