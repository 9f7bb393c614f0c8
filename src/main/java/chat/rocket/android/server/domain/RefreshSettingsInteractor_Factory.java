/*
 * Builds a RefreshSettingsInteractor from a RocketChatClientFactory and a SettingsRepository, each
 * taken from its own provider. Every get() call resolves both providers, client factory first, and
 * returns a new interactor. create only stores the providers.
 */
package chat.rocket.android.server.domain;

import chat.rocket.android.server.infraestructure.RocketChatClientFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RefreshSettingsInteractor_Factory implements Factory<RefreshSettingsInteractor> {
  private final Provider<RocketChatClientFactory> factoryProvider;

  private final Provider<SettingsRepository> repositoryProvider;

  public RefreshSettingsInteractor_Factory(
      Provider<RocketChatClientFactory> factoryProvider,
      Provider<SettingsRepository> repositoryProvider) {  
    this.factoryProvider = factoryProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RefreshSettingsInteractor get() {  
    // Nothing is cached here; any sharing of the client factory or repository between interactors
    // comes from how their providers are scoped.
    return new RefreshSettingsInteractor(factoryProvider.get(), repositoryProvider.get());
  }

  public static RefreshSettingsInteractor_Factory create(
      Provider<RocketChatClientFactory> factoryProvider,
      Provider<SettingsRepository> repositoryProvider) {  
    return new RefreshSettingsInteractor_Factory(factoryProvider, repositoryProvider);
  }
}
