/*
 * Opens the RocketChatDatabase through AppModule.provideRocketChatDatabase, given the Application
 * taken from its Provider when get() runs. The static proxy takes an Application directly. Both
 * reject a null database with NullPointerException.
 */
package chat.rocket.android.dagger.module;

import android.app.Application;

import chat.rocket.android.app.RocketChatDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideRocketChatDatabaseFactory
    implements Factory<RocketChatDatabase> {
  private final AppModule module;

  /**
   * Needs the Application rather than a narrower Context, and the module receives exactly what
   * this provider yields.
   */
  private final Provider<Application> contextProvider;

  public AppModule_ProvideRocketChatDatabaseFactory(
      AppModule module, Provider<Application> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RocketChatDatabase get() {
    // get() keeps no reference to the result, so calling it twice asks the module twice.
    return Preconditions.checkNotNull(
        module.provideRocketChatDatabase(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideRocketChatDatabaseFactory create(
      AppModule module, Provider<Application> contextProvider) {
    return new AppModule_ProvideRocketChatDatabaseFactory(module, contextProvider);
  }

  public static RocketChatDatabase proxyProvideRocketChatDatabase(
      AppModule instance, Application context) {
    return Preconditions.checkNotNull(
        instance.provideRocketChatDatabase(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
