/*
 * Produces AuthenticationPresenter instances for Dagger by holding seven providers and combining
 * their values at get() time. The constructor and create only record the providers. Each get()
 * call then pulls one value from every provider in field order and hands them to a new presenter.
 */
package chat.rocket.android.authentication.presentation;

import chat.rocket.android.authentication.ui.AuthenticationView;
import chat.rocket.android.infrastructure.LocalRepository;
import chat.rocket.android.server.domain.GetCurrentServerInteractor;
import chat.rocket.android.server.domain.MultiServerTokenRepository;
import chat.rocket.android.server.domain.SettingsRepository;
import chat.rocket.core.TokenRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthenticationPresenter_Factory implements Factory<AuthenticationPresenter> {
  /**
   * Kept as a provider so the view need not exist when the factory is built, only when get() is
   * called. The other six fields follow the same rule.
   */
  private final Provider<AuthenticationView> viewProvider;

  private final Provider<AuthenticationNavigator> navigatorProvider;

  private final Provider<GetCurrentServerInteractor> getCurrentServerInteractorProvider;

  private final Provider<MultiServerTokenRepository> multiServerRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<TokenRepository> tokenRepositoryProvider;

  private final Provider<LocalRepository> localRepositoryProvider;

  public AuthenticationPresenter_Factory(
      Provider<AuthenticationView> viewProvider,
      Provider<AuthenticationNavigator> navigatorProvider,
      Provider<GetCurrentServerInteractor> getCurrentServerInteractorProvider,
      Provider<MultiServerTokenRepository> multiServerRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<TokenRepository> tokenRepositoryProvider,
      Provider<LocalRepository> localRepositoryProvider) {
    this.viewProvider = viewProvider;
    this.navigatorProvider = navigatorProvider;
    this.getCurrentServerInteractorProvider = getCurrentServerInteractorProvider;
    this.multiServerRepositoryProvider = multiServerRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.tokenRepositoryProvider = tokenRepositoryProvider;
    this.localRepositoryProvider = localRepositoryProvider;
  }

  @Override
  public AuthenticationPresenter get() {
    // Each call builds a fresh presenter, so two get() calls run viewProvider.get() twice. Whether
    // dependencies are shared between presenters depends on what each provider returns, not on
    // this code. The argument order mirrors the constructor's parameter order.
    return new AuthenticationPresenter(
        viewProvider.get(),
        navigatorProvider.get(),
        getCurrentServerInteractorProvider.get(),
        multiServerRepositoryProvider.get(),
        settingsRepositoryProvider.get(),
        tokenRepositoryProvider.get(),
        localRepositoryProvider.get());
  }

  /**
   * Has the same effect as the public constructor, offered as a static method for code that wires
   * factories together.
   */
  public static AuthenticationPresenter_Factory create(
      Provider<AuthenticationView> viewProvider,
      Provider<AuthenticationNavigator> navigatorProvider,
      Provider<GetCurrentServerInteractor> getCurrentServerInteractorProvider,
      Provider<MultiServerTokenRepository> multiServerRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<TokenRepository> tokenRepositoryProvider,
      Provider<LocalRepository> localRepositoryProvider) {
    return new AuthenticationPresenter_Factory(
        viewProvider,
        navigatorProvider,
        getCurrentServerInteractorProvider,
        multiServerRepositoryProvider,
        settingsRepositoryProvider,
        tokenRepositoryProvider,
        localRepositoryProvider);
  }
}
