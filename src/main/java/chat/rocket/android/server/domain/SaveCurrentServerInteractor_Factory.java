/*
 * Creates a fresh SaveCurrentServerInteractor on each get() call, built around the
 * CurrentServerRepository from its provider. GetCurrentServerInteractor and
 * GetPermissionsInteractor are given this same repository type in their own factories.
 */
package chat.rocket.android.server.domain;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SaveCurrentServerInteractor_Factory implements Factory<SaveCurrentServerInteractor> {
  private final Provider<CurrentServerRepository> repositoryProvider;

  public SaveCurrentServerInteractor_Factory(
      Provider<CurrentServerRepository> repositoryProvider) {  
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SaveCurrentServerInteractor get() {  
    return new SaveCurrentServerInteractor(repositoryProvider.get());
  }

  public static SaveCurrentServerInteractor_Factory create(
      Provider<CurrentServerRepository> repositoryProvider) {  
    return new SaveCurrentServerInteractor_Factory(repositoryProvider);
  }
}
