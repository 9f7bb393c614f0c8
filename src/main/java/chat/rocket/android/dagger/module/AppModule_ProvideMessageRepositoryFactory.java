package chat.rocket.android.dagger.module;

import chat.rocket.android.server.domain.MessagesRepository;

import dagger.a.c_2;
import dagger.a.f_2;

/**
 * Supplies MessagesRepository straight from AppModule.provideMessageRepository, which takes no
 * parameters.
 */
public final class AppModule_ProvideMessageRepositoryFactory
    implements c_2<MessagesRepository> {
  private final AppModule module;

  public AppModule_ProvideMessageRepositoryFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public MessagesRepository get() {
    // The message says provideMessageRepository is declared non-nullable.
    return f_2.a(
        module.provideMessageRepository(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideMessageRepositoryFactory create(AppModule module) {
    return new AppModule_ProvideMessageRepositoryFactory(module);
  }

  /**
   * Static variant for callers that hold the module instance.
   */
  public static MessagesRepository proxyProvideMessageRepository(AppModule instance) {
    return f_2.a(
        instance.provideMessageRepository(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
