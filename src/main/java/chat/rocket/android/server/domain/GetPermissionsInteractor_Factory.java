/*
 * Builds a GetPermissionsInteractor from two repositories, one for settings and one for the
 * current server, each drawn from its own provider. Nothing is cached: every get() call resolves
 * both providers and constructs a new interactor.
 */
package chat.rocket.android.server.domain;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetPermissionsInteractor_Factory implements Factory<GetPermissionsInteractor> {
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<CurrentServerRepository> currentServerRepositoryProvider;

  public GetPermissionsInteractor_Factory(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<CurrentServerRepository> currentServerRepositoryProvider) {  
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.currentServerRepositoryProvider = currentServerRepositoryProvider;
  }

  @Override
  public GetPermissionsInteractor get() {  
    // The settings repository is fetched and passed first and the current-server repository
    // second, both at the moment of the call.
    return new GetPermissionsInteractor(
        settingsRepositoryProvider.get(), currentServerRepositoryProvider.get());
  }

  public static GetPermissionsInteractor_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<CurrentServerRepository> currentServerRepositoryProvider) {  
    return new GetPermissionsInteractor_Factory(
        settingsRepositoryProvider, currentServerRepositoryProvider);
  }
}
