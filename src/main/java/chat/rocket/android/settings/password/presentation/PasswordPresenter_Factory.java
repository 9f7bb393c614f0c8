/*
 * Builds PasswordPresenter instances for Dagger by pulling the view, cancel strategy,
 * current-server interactor and client factory from their providers and passing them to the
 * presenter's constructor. Nothing is cached here: each get() resolves all four providers again
 * and returns a new presenter, so any sharing depends on the providers given to create().
 */
package chat.rocket.android.settings.password.presentation;

import chat.rocket.android.core.lifecycle.CancelStrategy;
import chat.rocket.android.server.domain.GetCurrentServerInteractor;
import chat.rocket.android.server.infraestructure.RocketChatClientFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PasswordPresenter_Factory implements Factory<PasswordPresenter> {
  private final Provider<PasswordView> viewProvider;

  private final Provider<CancelStrategy> strategyProvider;

  private final Provider<GetCurrentServerInteractor> serverInteractorProvider;

  private final Provider<RocketChatClientFactory> factoryProvider;

  public PasswordPresenter_Factory(Provider<PasswordView> viewProvider,
      Provider<CancelStrategy> strategyProvider,
      Provider<GetCurrentServerInteractor> serverInteractorProvider,
      Provider<RocketChatClientFactory> factoryProvider) {
    this.viewProvider = viewProvider;
    this.strategyProvider = strategyProvider;
    this.serverInteractorProvider = serverInteractorProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public PasswordPresenter get() {
    // Arguments are resolved in constructor order: view, strategy, server interactor, then client
    // factory. Unlike the module factories, no null check is applied to the resolved inputs.
    return new PasswordPresenter(
        viewProvider.get(),
        strategyProvider.get(),
        serverInteractorProvider.get(),
        factoryProvider.get());
  }

  public static PasswordPresenter_Factory create(Provider<PasswordView> viewProvider,
      Provider<CancelStrategy> strategyProvider,
      Provider<GetCurrentServerInteractor> serverInteractorProvider,
      Provider<RocketChatClientFactory> factoryProvider) {
    return new PasswordPresenter_Factory(
        viewProvider, strategyProvider, serverInteractorProvider, factoryProvider);
  }
}
