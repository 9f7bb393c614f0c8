/*
 * Builds a ProfilePresenter from five providers: the view, the cancel strategy, the current-server
 * interactor, the client factory and the local repository. Each get() call pulls a value from
 * every provider and constructs a new presenter, so any sharing of instances is decided by the
 * providers passed in, not here. The static create wires the providers once without resolving any
 * of them.
 */
package chat.rocket.android.profile.presentation;

import chat.rocket.android.core.lifecycle.CancelStrategy;
import chat.rocket.android.infrastructure.LocalRepository;
import chat.rocket.android.server.domain.GetCurrentServerInteractor;
import chat.rocket.android.server.infraestructure.RocketChatClientFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfilePresenter_Factory implements Factory<ProfilePresenter> {
  private final Provider<ProfileView> viewProvider;

  private final Provider<CancelStrategy> strategyProvider;

  private final Provider<GetCurrentServerInteractor> serverInteractorProvider;

  private final Provider<RocketChatClientFactory> factoryProvider;

  private final Provider<LocalRepository> localRepositoryProvider;

  public ProfilePresenter_Factory(
      Provider<ProfileView> viewProvider,
      Provider<CancelStrategy> strategyProvider,
      Provider<GetCurrentServerInteractor> serverInteractorProvider,
      Provider<RocketChatClientFactory> factoryProvider,
      Provider<LocalRepository> localRepositoryProvider) {  
    this.viewProvider = viewProvider;
    this.strategyProvider = strategyProvider;
    this.serverInteractorProvider = serverInteractorProvider;
    this.factoryProvider = factoryProvider;
    this.localRepositoryProvider = localRepositoryProvider;
  }

  @Override
  public ProfilePresenter get() {  
    // The five providers are resolved in the listed order, once each, every time a presenter is
    // requested. A new ProfilePresenter is returned per call, so two calls give two distinct
    // presenters.
    return new ProfilePresenter(
        viewProvider.get(),
        strategyProvider.get(),
        serverInteractorProvider.get(),
        factoryProvider.get(),
        localRepositoryProvider.get());
  }

  public static ProfilePresenter_Factory create(
      Provider<ProfileView> viewProvider,
      Provider<CancelStrategy> strategyProvider,
      Provider<GetCurrentServerInteractor> serverInteractorProvider,
      Provider<RocketChatClientFactory> factoryProvider,
      Provider<LocalRepository> localRepositoryProvider) {  
    return new ProfilePresenter_Factory(
        viewProvider,
        strategyProvider,
        serverInteractorProvider,
        factoryProvider,
        localRepositoryProvider);
  }
}
