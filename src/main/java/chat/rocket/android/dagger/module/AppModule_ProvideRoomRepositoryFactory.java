/*
 * Returns the RoomRepository made by AppModule.provideRoomRepository(), which has no parameters.
 * get() and the static proxy share one rule: a null result throws NullPointerException with the
 * fixed message.
 */
package chat.rocket.android.dagger.module;

import chat.rocket.android.server.domain.RoomRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideRoomRepositoryFactory
    implements Factory<RoomRepository> {
  private final AppModule module;

  public AppModule_ProvideRoomRepositoryFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RoomRepository get() {
    return Preconditions.checkNotNull(
        module.provideRoomRepository(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as calling the constructor.
   */
  public static AppModule_ProvideRoomRepositoryFactory create(AppModule module) {
    return new AppModule_ProvideRoomRepositoryFactory(module);
  }

  public static RoomRepository proxyProvideRoomRepository(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideRoomRepository(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
