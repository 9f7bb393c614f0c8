/*
 * Obtains the ServerDao from AppModule.provideServerDao, passing the RocketChatDatabase fetched
 * from its Provider when get() runs. The static proxy takes a database the caller already holds.
 */
package chat.rocket.android.dagger.module;

import chat.rocket.android.app.RocketChatDatabase;
import chat.rocket.android.server.infraestructure.ServerDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideServerDaoFactory implements Factory<ServerDao> {
  private final AppModule module;

  /**
   * This provider is read on every get(), and the DAO is built against whatever database it
   * returns at that moment.
   */
  private final Provider<RocketChatDatabase> databaseProvider;

  public AppModule_ProvideServerDaoFactory(
      AppModule module, Provider<RocketChatDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ServerDao get() {
    // A null DAO from the module becomes a NullPointerException here rather than a null dependency
    // further on.
    return Preconditions.checkNotNull(
        module.provideServerDao(databaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideServerDaoFactory create(
      AppModule module, Provider<RocketChatDatabase> databaseProvider) {
    return new AppModule_ProvideServerDaoFactory(module, databaseProvider);
  }

  public static ServerDao proxyProvideServerDao(
      AppModule instance, RocketChatDatabase database) {
    return Preconditions.checkNotNull(
        instance.provideServerDao(database),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
