/*
 * Builds an AnonymousSignupManager from providers for local storage, the current-server lookup, a
 * cancel strategy, a client factory and a login-token saver. Construction only stores the
 * providers. Every get() resolves all five, left to right, and hands them positionally to the
 * manager's constructor, so each call returns a new manager.
 */
package chat.rocket.android.authentication.server.presentation.anonymous;

import chat.rocket.android.authentication.login.helpers.LoginTokenSaver;
import chat.rocket.android.core.lifecycle.CancelStrategy;
import chat.rocket.android.infrastructure.LocalRepository;
import chat.rocket.android.server.domain.GetCurrentServerInteractor;
import chat.rocket.android.server.infraestructure.RocketChatClientFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The CancelStrategy is held as a Provider like the rest, so the manager gets whatever that
 * provider yields at the moment get() runs, not at factory construction.
 */
public final class AnonymousSignupManager_Factory implements Factory<AnonymousSignupManager> {
  private final Provider<LocalRepository> localRepositoryProvider;

  private final Provider<GetCurrentServerInteractor> serverInteractorProvider;

  private final Provider<CancelStrategy> strategyProvider;

  private final Provider<RocketChatClientFactory> factoryProvider;

  private final Provider<LoginTokenSaver> loginTokenSaverProvider;

  public AnonymousSignupManager_Factory(
      Provider<LocalRepository> localRepositoryProvider,
      Provider<GetCurrentServerInteractor> serverInteractorProvider,
      Provider<CancelStrategy> strategyProvider,
      Provider<RocketChatClientFactory> factoryProvider,
      Provider<LoginTokenSaver> loginTokenSaverProvider) {
    this.localRepositoryProvider = localRepositoryProvider;
    this.serverInteractorProvider = serverInteractorProvider;
    this.strategyProvider = strategyProvider;
    this.factoryProvider = factoryProvider;
    this.loginTokenSaverProvider = loginTokenSaverProvider;
  }

  /**
   * No null check is applied to the resolved arguments here. A provider that throws makes get()
   * throw before the manager is built.
   */
  @Override
  public AnonymousSignupManager get() {
    return new AnonymousSignupManager(localRepositoryProvider.get(), serverInteractorProvider.get(), strategyProvider.get(), factoryProvider.get(), loginTokenSaverProvider.get());
  }

  public static AnonymousSignupManager_Factory create(
      Provider<LocalRepository> localRepositoryProvider,
      Provider<GetCurrentServerInteractor> serverInteractorProvider,
      Provider<CancelStrategy> strategyProvider,
      Provider<RocketChatClientFactory> factoryProvider,
      Provider<LoginTokenSaver> loginTokenSaverProvider) {
    return new AnonymousSignupManager_Factory(localRepositoryProvider, serverInteractorProvider, strategyProvider, factoryProvider, loginTokenSaverProvider);
  }
}
