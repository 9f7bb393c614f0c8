/*
 * Builds a LoginPresenter for Dagger from nine providers, one per constructor argument. The
 * constructor and the static create method only store the providers, and no dependency is resolved
 * until get() runs. Each get() call asks every provider for one value in field order and passes
 * the values by position to a new LoginPresenter. Two calls therefore give two presenters, even if
 * the providers hand back shared dependencies.
 */
package chat.rocket.android.authentication.login.presentation;

import chat.rocket.android.authentication.login.helpers.LoginTokenSaver;
import chat.rocket.android.authentication.presentation.AuthenticationNavigator;
import chat.rocket.android.core.lifecycle.CancelStrategy;
import chat.rocket.android.infrastructure.LocalRepository;
import chat.rocket.android.server.domain.GetCurrentServerInteractor;
import chat.rocket.android.server.domain.GetSettingsInteractor;
import chat.rocket.android.server.domain.MultiServerTokenRepository;
import chat.rocket.android.server.infraestructure.RocketChatClientFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
  /**
   * Held as a provider rather than a value, so the view is looked up only when a presenter is
   * built. The other eight provider fields follow the same rule.
   */
  private final Provider<LoginView> viewProvider;

  private final Provider<CancelStrategy> strategyProvider;

  private final Provider<AuthenticationNavigator> navigatorProvider;

  private final Provider<MultiServerTokenRepository> multiServerRepositoryProvider;

  private final Provider<LocalRepository> localRepositoryProvider;

  private final Provider<GetSettingsInteractor> settingsInteractorProvider;

  private final Provider<GetCurrentServerInteractor> serverInteractorProvider;

  private final Provider<RocketChatClientFactory> factoryProvider;

  private final Provider<LoginTokenSaver> loginTokenSaverProvider;

  public LoginPresenter_Factory(
      Provider<LoginView> viewProvider,
      Provider<CancelStrategy> strategyProvider,
      Provider<AuthenticationNavigator> navigatorProvider,
      Provider<MultiServerTokenRepository> multiServerRepositoryProvider,
      Provider<LocalRepository> localRepositoryProvider,
      Provider<GetSettingsInteractor> settingsInteractorProvider,
      Provider<GetCurrentServerInteractor> serverInteractorProvider,
      Provider<RocketChatClientFactory> factoryProvider,
      Provider<LoginTokenSaver> loginTokenSaverProvider) {
    // Only stores each provider. None is called here, so building the factory never triggers
    // creation of a view, repository or client.
    this.viewProvider = viewProvider;
    this.strategyProvider = strategyProvider;
    this.navigatorProvider = navigatorProvider;
    this.multiServerRepositoryProvider = multiServerRepositoryProvider;
    this.localRepositoryProvider = localRepositoryProvider;
    this.settingsInteractorProvider = settingsInteractorProvider;
    this.serverInteractorProvider = serverInteractorProvider;
    this.factoryProvider = factoryProvider;
    this.loginTokenSaverProvider = loginTokenSaverProvider;
  }

  @Override
  public LoginPresenter get() {
    // Java evaluates arguments left to right, so viewProvider is asked first and
    // loginTokenSaverProvider last. The positions here must line up with the parameters of
    // LoginPresenter's constructor.
    return new LoginPresenter(
        viewProvider.get(),
        strategyProvider.get(),
        navigatorProvider.get(),
        multiServerRepositoryProvider.get(),
        localRepositoryProvider.get(),
        settingsInteractorProvider.get(),
        serverInteractorProvider.get(),
        factoryProvider.get(),
        loginTokenSaverProvider.get());
  }

  /**
   * Has the same effect as the constructor. Code that wires the object graph can use either, and
   * both leave every provider unresolved until get().
   */
  public static LoginPresenter_Factory create(
      Provider<LoginView> viewProvider,
      Provider<CancelStrategy> strategyProvider,
      Provider<AuthenticationNavigator> navigatorProvider,
      Provider<MultiServerTokenRepository> multiServerRepositoryProvider,
      Provider<LocalRepository> localRepositoryProvider,
      Provider<GetSettingsInteractor> settingsInteractorProvider,
      Provider<GetCurrentServerInteractor> serverInteractorProvider,
      Provider<RocketChatClientFactory> factoryProvider,
      Provider<LoginTokenSaver> loginTokenSaverProvider) {
    return new LoginPresenter_Factory(
        viewProvider,
        strategyProvider,
        navigatorProvider,
        multiServerRepositoryProvider,
        localRepositoryProvider,
        settingsInteractorProvider,
        serverInteractorProvider,
        factoryProvider,
        loginTokenSaverProvider);
  }
}
