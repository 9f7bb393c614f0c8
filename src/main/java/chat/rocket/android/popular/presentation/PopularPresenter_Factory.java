/*
 * Builds PopularPresenter instances for Dagger from ten providers. They cover the view, cancel
 * strategy, local repository, navigator, server and settings interactors, chat-room interactors,
 * settings repository and connection-manager factory. The constructor and create() only store the
 * providers. Every dependency is fetched in get(), which calls each provider once and passes the
 * results by position in this order: view, strategy, local repository, navigator, server, popular
 * rooms, save rooms, refresh settings, settings repository, connection factory.
 */
package chat.rocket.android.popular.presentation;

import chat.rocket.android.core.lifecycle.CancelStrategy;
import chat.rocket.android.infrastructure.LocalRepository;
import chat.rocket.android.main.presentation.MainNavigator;
import chat.rocket.android.server.domain.GetCurrentServerInteractor;
import chat.rocket.android.server.domain.GetPopularChatRoomsInteractor;
import chat.rocket.android.server.domain.RefreshSettingsInteractor;
import chat.rocket.android.server.domain.SaveChatRoomsInteractor;
import chat.rocket.android.server.domain.SettingsRepository;
import chat.rocket.android.server.infraestructure.ConnectionManagerFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Keeps no cached PopularPresenter; every get() builds a new one.
 */
public final class PopularPresenter_Factory implements Factory<PopularPresenter> {
  private final Provider<PopularView> viewProvider;

  private final Provider<CancelStrategy> strategyProvider;

  private final Provider<LocalRepository> localRepositoryProvider;

  /**
   * Typed as the main screen's MainNavigator, so the presenter receives whatever binding the graph
   * holds for MainNavigator.
   */
  private final Provider<MainNavigator> navigatorProvider;

  private final Provider<GetCurrentServerInteractor> serverInteractorProvider;

  private final Provider<GetPopularChatRoomsInteractor> getPopularChatRoomsInteractorProvider;

  private final Provider<SaveChatRoomsInteractor> saveChatRoomsInteractorProvider;

  private final Provider<RefreshSettingsInteractor> refreshSettingsInteractorProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<ConnectionManagerFactory> factoryProvider;

  public PopularPresenter_Factory(Provider<PopularView> viewProvider,
      Provider<CancelStrategy> strategyProvider, Provider<LocalRepository> localRepositoryProvider,
      Provider<MainNavigator> navigatorProvider,
      Provider<GetCurrentServerInteractor> serverInteractorProvider,
      Provider<GetPopularChatRoomsInteractor> getPopularChatRoomsInteractorProvider,
      Provider<SaveChatRoomsInteractor> saveChatRoomsInteractorProvider,
      Provider<RefreshSettingsInteractor> refreshSettingsInteractorProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ConnectionManagerFactory> factoryProvider) {
    this.viewProvider = viewProvider;
    this.strategyProvider = strategyProvider;
    this.localRepositoryProvider = localRepositoryProvider;
    this.navigatorProvider = navigatorProvider;
    this.serverInteractorProvider = serverInteractorProvider;
    this.getPopularChatRoomsInteractorProvider = getPopularChatRoomsInteractorProvider;
    this.saveChatRoomsInteractorProvider = saveChatRoomsInteractorProvider;
    this.refreshSettingsInteractorProvider = refreshSettingsInteractorProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public PopularPresenter get() {
    // Makes ten provider calls per get(). Each presenter gets its own set of values unless a
    // provider is scoped, in which case that provider's shared instance is reused.
    return new PopularPresenter(viewProvider.get(), strategyProvider.get(), localRepositoryProvider.get(), navigatorProvider.get(), serverInteractorProvider.get(), getPopularChatRoomsInteractorProvider.get(), saveChatRoomsInteractorProvider.get(), refreshSettingsInteractorProvider.get(), settingsRepositoryProvider.get(), factoryProvider.get());
  }

  public static PopularPresenter_Factory create(Provider<PopularView> viewProvider,
      Provider<CancelStrategy> strategyProvider, Provider<LocalRepository> localRepositoryProvider,
      Provider<MainNavigator> navigatorProvider,
      Provider<GetCurrentServerInteractor> serverInteractorProvider,
      Provider<GetPopularChatRoomsInteractor> getPopularChatRoomsInteractorProvider,
      Provider<SaveChatRoomsInteractor> saveChatRoomsInteractorProvider,
      Provider<RefreshSettingsInteractor> refreshSettingsInteractorProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ConnectionManagerFactory> factoryProvider) {
    // Mirrors the constructor's argument order exactly. create() adds no checks, so a null
    // provider only surfaces when get() dereferences it.
    return new PopularPresenter_Factory(viewProvider, strategyProvider, localRepositoryProvider, navigatorProvider, serverInteractorProvider, getPopularChatRoomsInteractorProvider, saveChatRoomsInteractorProvider, refreshSettingsInteractorProvider, settingsRepositoryProvider, factoryProvider);
  }
}
