/*
 * Builds the GetPermissionsInteractor from a SettingsRepository and a CurrentServerRepository
 * through AppModule. The factory keeps the module and two Providers and reads the providers only
 * inside get(), the settings repository before the current-server one, matching the module
 * method's parameter order. The static proxy passes both values straight through for callers that
 * resolved them already. Either path throws NullPointerException if the module returns null.
 */
package chat.rocket.android.dagger.module;

import chat.rocket.android.server.domain.CurrentServerRepository;
import chat.rocket.android.server.domain.GetPermissionsInteractor;
import chat.rocket.android.server.domain.SettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePermissionInteractorFactory
    implements Factory<GetPermissionsInteractor> {
  private final AppModule module;

  /**
   * Feeds the first argument of providePermissionInteractor. It cannot be swapped with
   * serverRepositoryProvider, because the two types differ and the swap would not compile.
   */
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<CurrentServerRepository> serverRepositoryProvider;

  public AppModule_ProvidePermissionInteractorFactory(
      AppModule module,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<CurrentServerRepository> serverRepositoryProvider) {
    this.module = module;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.serverRepositoryProvider = serverRepositoryProvider;
  }

  @Override
  public GetPermissionsInteractor get() {
    return Preconditions.checkNotNull(
        module.providePermissionInteractor(
            settingsRepositoryProvider.get(), serverRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to calling the constructor, with the arguments in the same order.
   */
  public static AppModule_ProvidePermissionInteractorFactory create(
      AppModule module,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<CurrentServerRepository> serverRepositoryProvider) {
    return new AppModule_ProvidePermissionInteractorFactory(
        module, settingsRepositoryProvider, serverRepositoryProvider);
  }

  public static GetPermissionsInteractor proxyProvidePermissionInteractor(
      AppModule instance,
      SettingsRepository settingsRepository,
      CurrentServerRepository serverRepository) {
    return Preconditions.checkNotNull(
        instance.providePermissionInteractor(settingsRepository, serverRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
