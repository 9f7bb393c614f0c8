/*
 * Builds TwoFAPresenter instances for Dagger. It keeps a Provider for each of the presenter's
 * seven constructor arguments, from the view to the client factory, and resolves none of them
 * until get() runs. create is the static entry point that wraps the same providers in a new
 * factory.
 */
package chat.rocket.android.authentication.twofactor.presentation;

import chat.rocket.android.authentication.presentation.AuthenticationNavigator;
import chat.rocket.android.core.lifecycle.CancelStrategy;
import chat.rocket.android.infrastructure.LocalRepository;
import chat.rocket.android.server.domain.GetCurrentServerInteractor;
import chat.rocket.android.server.domain.MultiServerTokenRepository;
import chat.rocket.android.server.infraestructure.RocketChatClientFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TwoFAPresenter_Factory implements Factory<TwoFAPresenter> {

  private final Provider<TwoFAView> viewProvider;

  private final Provider<CancelStrategy> strategyProvider;

  private final Provider<AuthenticationNavigator> navigatorProvider;

  private final Provider<MultiServerTokenRepository> multiServerRepositoryProvider;

  private final Provider<LocalRepository> localRepositoryProvider;

  private final Provider<GetCurrentServerInteractor> serverInteractorProvider;

  private final Provider<RocketChatClientFactory> factoryProvider;

  /**
   * Only stores the providers, so dependencies that cannot be resolved yet are not touched at
   * construction time.
   */
  public TwoFAPresenter_Factory(Provider<TwoFAView> viewProvider,
      Provider<CancelStrategy> strategyProvider,
      Provider<AuthenticationNavigator> navigatorProvider,
      Provider<MultiServerTokenRepository> multiServerRepositoryProvider,
      Provider<LocalRepository> localRepositoryProvider,
      Provider<GetCurrentServerInteractor> serverInteractorProvider,
      Provider<RocketChatClientFactory> factoryProvider) {
    this.viewProvider = viewProvider;
    this.strategyProvider = strategyProvider;
    this.navigatorProvider = navigatorProvider;
    this.multiServerRepositoryProvider = multiServerRepositoryProvider;
    this.localRepositoryProvider = localRepositoryProvider;
    this.serverInteractorProvider = serverInteractorProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public TwoFAPresenter get() {
    // Every call builds a new presenter and asks all seven providers again, in argument order from
    // the view to the client factory. Unlike the module factories, no null check is applied to the
    // values passed in.
    return new TwoFAPresenter(viewProvider.get(), strategyProvider.get(), navigatorProvider.get(),
        multiServerRepositoryProvider.get(), localRepositoryProvider.get(),
        serverInteractorProvider.get(), factoryProvider.get());
  }

  public static TwoFAPresenter_Factory create(Provider<TwoFAView> viewProvider,
      Provider<CancelStrategy> strategyProvider, Provider<AuthenticationNavigator> navigatorProvider,
      Provider<MultiServerTokenRepository> multiServerRepositoryProvider,
      Provider<LocalRepository> localRepositoryProvider,
      Provider<GetCurrentServerInteractor> serverInteractorProvider,
      Provider<RocketChatClientFactory> factoryProvider) {
    // Same as calling the constructor, so callers can obtain the factory without using new
    // themselves.
    return new TwoFAPresenter_Factory(viewProvider, strategyProvider, navigatorProvider,
        multiServerRepositoryProvider, localRepositoryProvider, serverInteractorProvider,
        factoryProvider);
  }
}
