/*
 * Constructs a MainPresenter from seven collaborators: its view, a cancel strategy, a navigator, a
 * current-server interactor, a local repository, and two factories, one for connection managers
 * and one for clients. Each dependency sits behind its own Provider. get() resolves all seven in a
 * fixed order and passes them straight to the constructor. create() mirrors the constructor so the
 * same wiring can be built from a static call.
 */
package chat.rocket.android.main.presentation;

import chat.rocket.android.core.lifecycle.CancelStrategy;
import chat.rocket.android.infrastructure.LocalRepository;
import chat.rocket.android.server.domain.GetCurrentServerInteractor;
import chat.rocket.android.server.infraestructure.ConnectionManagerFactory;
import chat.rocket.android.server.infraestructure.RocketChatClientFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainPresenter_Factory implements Factory<MainPresenter> {
  /**
   * The provider fields are never reassigned after construction; they are only read inside get().
   */
  private final Provider<MainView> viewProvider;

  private final Provider<CancelStrategy> strategyProvider;

  private final Provider<MainNavigator> navigatorProvider;

  private final Provider<GetCurrentServerInteractor> serverInteractorProvider;

  private final Provider<LocalRepository> localRepositoryProvider;

  private final Provider<ConnectionManagerFactory> managerFactoryProvider;

  private final Provider<RocketChatClientFactory> factoryProvider;

  public MainPresenter_Factory(
      Provider<MainView> viewProvider,
      Provider<CancelStrategy> strategyProvider,
      Provider<MainNavigator> navigatorProvider,
      Provider<GetCurrentServerInteractor> serverInteractorProvider,
      Provider<LocalRepository> localRepositoryProvider,
      Provider<ConnectionManagerFactory> managerFactoryProvider,
      Provider<RocketChatClientFactory> factoryProvider) {
    this.viewProvider = viewProvider;
    this.strategyProvider = strategyProvider;
    this.navigatorProvider = navigatorProvider;
    this.serverInteractorProvider = serverInteractorProvider;
    this.localRepositoryProvider = localRepositoryProvider;
    this.managerFactoryProvider = managerFactoryProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public MainPresenter get() {
    // The argument order follows MainPresenter's constructor. Each call builds a new presenter and
    // asks every provider again, so anything shared between presenters comes only from what the
    // providers hand back.
    return new MainPresenter(
        viewProvider.get(),
        strategyProvider.get(),
        navigatorProvider.get(),
        serverInteractorProvider.get(),
        localRepositoryProvider.get(),
        managerFactoryProvider.get(),
        factoryProvider.get());
  }

  public static MainPresenter_Factory create(
      Provider<MainView> viewProvider,
      Provider<CancelStrategy> strategyProvider,
      Provider<MainNavigator> navigatorProvider,
      Provider<GetCurrentServerInteractor> serverInteractorProvider,
      Provider<LocalRepository> localRepositoryProvider,
      Provider<ConnectionManagerFactory> managerFactoryProvider,
      Provider<RocketChatClientFactory> factoryProvider) {
    // Takes the providers in the same order as the constructor and simply forwards them.
    return new MainPresenter_Factory(
        viewProvider,
        strategyProvider,
        navigatorProvider,
        serverInteractorProvider,
        localRepositoryProvider,
        managerFactoryProvider,
        factoryProvider);
  }
}
