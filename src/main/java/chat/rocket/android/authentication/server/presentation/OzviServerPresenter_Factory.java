/*
 * Builds an OzviServerPresenter from nine providers covering the view, cancellation, navigation,
 * current-server storage, local data, connections, anonymous signup and settings refresh. It has
 * the same five providers ServerPresenter_Factory takes, plus the get-current-server interactor,
 * local repository, connection-manager factory and anonymous signup manager. Nothing is resolved
 * at construction. Every get() resolves each provider once and passes the results positionally to
 * the presenter's constructor, so each call returns a new presenter.
 */
package chat.rocket.android.authentication.server.presentation;

import chat.rocket.android.authentication.presentation.AuthenticationNavigator;
import chat.rocket.android.authentication.server.presentation.anonymous.AnonymousSignupManager;
import chat.rocket.android.core.lifecycle.CancelStrategy;
import chat.rocket.android.infrastructure.LocalRepository;
import chat.rocket.android.server.domain.GetCurrentServerInteractor;
import chat.rocket.android.server.domain.RefreshSettingsInteractor;
import chat.rocket.android.server.domain.SaveCurrentServerInteractor;
import chat.rocket.android.server.infraestructure.ConnectionManagerFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OzviServerPresenter_Factory implements Factory<OzviServerPresenter> {
  private final Provider<ServerView> viewProvider;

  private final Provider<CancelStrategy> strategyProvider;

  private final Provider<AuthenticationNavigator> navigatorProvider;

  private final Provider<SaveCurrentServerInteractor> serverInteractorProvider;

  private final Provider<GetCurrentServerInteractor> getServerInteractorProvider;

  private final Provider<LocalRepository> localRepositoryProvider;

  private final Provider<ConnectionManagerFactory> factoryProvider;

  private final Provider<AnonymousSignupManager> anonymousSignupManagerProvider;

  private final Provider<RefreshSettingsInteractor> refreshSettingsInteractorProvider;

  /**
   * Only stores the providers and calls none of them, so a dependency that cannot yet be built
   * makes no difference until get() runs.
   */
  public OzviServerPresenter_Factory(
      Provider<ServerView> viewProvider,
      Provider<CancelStrategy> strategyProvider,
      Provider<AuthenticationNavigator> navigatorProvider,
      Provider<SaveCurrentServerInteractor> serverInteractorProvider,
      Provider<GetCurrentServerInteractor> getServerInteractorProvider,
      Provider<LocalRepository> localRepositoryProvider,
      Provider<ConnectionManagerFactory> factoryProvider,
      Provider<AnonymousSignupManager> anonymousSignupManagerProvider,
      Provider<RefreshSettingsInteractor> refreshSettingsInteractorProvider) {
    this.viewProvider = viewProvider;
    this.strategyProvider = strategyProvider;
    this.navigatorProvider = navigatorProvider;
    this.serverInteractorProvider = serverInteractorProvider;
    this.getServerInteractorProvider = getServerInteractorProvider;
    this.localRepositoryProvider = localRepositoryProvider;
    this.factoryProvider = factoryProvider;
    this.anonymousSignupManagerProvider = anonymousSignupManagerProvider;
    this.refreshSettingsInteractorProvider = refreshSettingsInteractorProvider;
  }

  /**
   * Providers are called left to right in argument order, each exactly once per get(). Whether two
   * get() calls share the same view or strategy instance depends on how those providers are
   * scoped, not on this factory. An exception thrown by any provider propagates out of get()
   * before the presenter is constructed. No null check is applied to the resolved values here,
   * unlike the module factories that wrap their result in checkNotNull.
   */
  @Override
  public OzviServerPresenter get() {
    return new OzviServerPresenter(viewProvider.get(), strategyProvider.get(), navigatorProvider.get(), serverInteractorProvider.get(), getServerInteractorProvider.get(), localRepositoryProvider.get(), factoryProvider.get(), anonymousSignupManagerProvider.get(), refreshSettingsInteractorProvider.get());
  }

  /**
   * Static alternative to the constructor, taking the same nine providers in the same order.
   */
  public static OzviServerPresenter_Factory create(
      Provider<ServerView> viewProvider,
      Provider<CancelStrategy> strategyProvider,
      Provider<AuthenticationNavigator> navigatorProvider,
      Provider<SaveCurrentServerInteractor> serverInteractorProvider,
      Provider<GetCurrentServerInteractor> getServerInteractorProvider,
      Provider<LocalRepository> localRepositoryProvider,
      Provider<ConnectionManagerFactory> factoryProvider,
      Provider<AnonymousSignupManager> anonymousSignupManagerProvider,
      Provider<RefreshSettingsInteractor> refreshSettingsInteractorProvider) {
    return new OzviServerPresenter_Factory(viewProvider, strategyProvider, navigatorProvider, serverInteractorProvider, getServerInteractorProvider, localRepositoryProvider, factoryProvider, anonymousSignupManagerProvider, refreshSettingsInteractorProvider);
  }
}
