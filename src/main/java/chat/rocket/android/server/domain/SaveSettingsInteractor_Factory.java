/*
 * Returns a new SaveSettingsInteractor on each get(), built over the SettingsRepository its
 * provider yields then. The same repository type feeds the factories for the get, refresh and
 * permission interactors in this package.
 */
package chat.rocket.android.server.domain;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SaveSettingsInteractor_Factory implements Factory<SaveSettingsInteractor> {
  private final Provider<SettingsRepository> repositoryProvider;

  public SaveSettingsInteractor_Factory(
      Provider<SettingsRepository> repositoryProvider) {  
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SaveSettingsInteractor get() {  
    return new SaveSettingsInteractor(repositoryProvider.get());
  }

  public static SaveSettingsInteractor_Factory create(
      Provider<SettingsRepository> repositoryProvider) {  
    return new SaveSettingsInteractor_Factory(repositoryProvider);
  }
}
