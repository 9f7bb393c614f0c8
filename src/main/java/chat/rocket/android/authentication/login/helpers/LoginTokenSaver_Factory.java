/*
 * Creates a LoginTokenSaver from a multi-server token repository, a local repository and the
 * current-server interactor. Each of these is taken from its own provider. create wraps the three
 * providers without resolving them.
 */
package chat.rocket.android.authentication.login.helpers;

import chat.rocket.android.infrastructure.LocalRepository;
import chat.rocket.android.server.domain.GetCurrentServerInteractor;
import chat.rocket.android.server.domain.MultiServerTokenRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("javadoc")
public final class LoginTokenSaver_Factory implements Factory<LoginTokenSaver> {
  /**
   * Each field holds a provider rather than a value, so the dependency is resolved when get runs
   * and not when the factory is built.
   */
  private final Provider<MultiServerTokenRepository> multiServerRepositoryProvider;

  private final Provider<LocalRepository> localRepositoryProvider;

  private final Provider<GetCurrentServerInteractor> serverInteractorProvider;

  public LoginTokenSaver_Factory(Provider<MultiServerTokenRepository> multiServerRepositoryProvider,
      Provider<LocalRepository> localRepositoryProvider,
      Provider<GetCurrentServerInteractor> serverInteractorProvider) {
    this.multiServerRepositoryProvider = multiServerRepositoryProvider;
    this.localRepositoryProvider = localRepositoryProvider;
    this.serverInteractorProvider = serverInteractorProvider;
  }

  @Override
  public LoginTokenSaver get() {
    // Every call builds a new LoginTokenSaver with freshly fetched dependencies. The argument
    // order must match the LoginTokenSaver constructor's parameter order.
    return new LoginTokenSaver(multiServerRepositoryProvider.get(), localRepositoryProvider.get(), serverInteractorProvider.get());
  }

  public static LoginTokenSaver_Factory create(Provider<MultiServerTokenRepository> multiServerRepositoryProvider,
      Provider<LocalRepository> localRepositoryProvider,
      Provider<GetCurrentServerInteractor> serverInteractorProvider) {
    return new LoginTokenSaver_Factory(multiServerRepositoryProvider, localRepositoryProvider, serverInteractorProvider);
  }
}
