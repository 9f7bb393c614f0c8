/*
 * Builds a ChatRoomsPresenter for Dagger from ten Providers, one per constructor argument, and
 * pulls a value from each Provider on every get() call. The providers are stored once at
 * construction and never reassigned, so the factory keeps no other state. create() is a static
 * shortcut to the constructor and takes its arguments in the same order. Every get() constructs a
 * new presenter, but whether its dependencies are shared instances depends on how the supplied
 * providers were scoped.
 */
package chat.rocket.android.chatrooms.presentation;

import chat.rocket.android.core.lifecycle.CancelStrategy;
import chat.rocket.android.infrastructure.LocalRepository;
import chat.rocket.android.main.presentation.MainNavigator;
import chat.rocket.android.server.domain.GetChatRoomsInteractor;
import chat.rocket.android.server.domain.GetCurrentServerInteractor;
import chat.rocket.android.server.domain.RefreshSettingsInteractor;
import chat.rocket.android.server.domain.SaveChatRoomsInteractor;
import chat.rocket.android.server.domain.SettingsRepository;
import chat.rocket.android.server.infraestructure.ConnectionManagerFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The class is final and holds nothing but its providers, so one instance can serve any number of
 * get() calls.
 */
public final class ChatRoomsPresenter_Factory implements Factory<ChatRoomsPresenter> {
	/**
	 * Each field holds a Provider rather than a value, so dependencies are resolved inside get()
	 * and not when the factory is built.
	 */
	private final Provider<ChatRoomsView> viewProvider;
	private final Provider<CancelStrategy> strategyProvider;
	private final Provider<LocalRepository> localRepositoryProvider;
	private final Provider<MainNavigator> navigatorProvider;
	private final Provider<GetChatRoomsInteractor> getChatRoomsInteractorProvider;
	private final Provider<SaveChatRoomsInteractor> saveChatRoomsInteractorProvider;
	private final Provider<GetCurrentServerInteractor> serverInteractorProvider;
	private final Provider<SettingsRepository> settingsRepositoryProvider;
	private final Provider<RefreshSettingsInteractor> refreshSettingsInteractorProvider;
	private final Provider<ConnectionManagerFactory> factoryProvider;

	/**
	 * The parameter order differs from the field order: the server interactor comes fifth, and the
	 * refresh-settings interactor comes before the settings repository. Every parameter has a
	 * distinct type, so a misordered call fails to compile instead of wiring the wrong object.
	 */
	public ChatRoomsPresenter_Factory(Provider<ChatRoomsView> viewProvider, Provider<CancelStrategy> strategyProvider, Provider<LocalRepository> localRepositoryProvider, Provider<MainNavigator> navigatorProvider, Provider<GetCurrentServerInteractor> serverInteractorProvider, Provider<GetChatRoomsInteractor> getChatRoomsInteractorProvider, Provider<SaveChatRoomsInteractor> saveChatRoomsInteractorProvider, Provider<RefreshSettingsInteractor> refreshSettingsInteractorProvider, Provider<SettingsRepository> settingsRepositoryProvider, Provider<ConnectionManagerFactory> factoryProvider) {
		this.viewProvider = viewProvider;
		this.strategyProvider = strategyProvider;
		this.localRepositoryProvider = localRepositoryProvider;
		this.navigatorProvider = navigatorProvider;
		this.serverInteractorProvider = serverInteractorProvider;
		this.getChatRoomsInteractorProvider = getChatRoomsInteractorProvider;
		this.saveChatRoomsInteractorProvider = saveChatRoomsInteractorProvider;
		this.refreshSettingsInteractorProvider = refreshSettingsInteractorProvider;
		this.settingsRepositoryProvider = settingsRepositoryProvider;
		this.factoryProvider = factoryProvider;
	}

	@Override
	public ChatRoomsPresenter get() {
		// Provider values are passed in the ChatRoomsPresenter constructor's parameter order; a
		// null provider field surfaces here as a NullPointerException.
		return new ChatRoomsPresenter(
				this.viewProvider.get(), 
				this.strategyProvider.get(), 
				this.localRepositoryProvider.get(), 
				this.navigatorProvider.get(), 
				this.serverInteractorProvider.get(), 
				this.getChatRoomsInteractorProvider.get(), 
				this.saveChatRoomsInteractorProvider.get(), 
				this.refreshSettingsInteractorProvider.get(), 
				this.settingsRepositoryProvider.get(), 
				this.factoryProvider.get());
	}

	/**
	 * This adds no checks of its own, so a null provider is only noticed when get() runs.
	 */
	public static ChatRoomsPresenter_Factory create(Provider<ChatRoomsView> viewProvider, Provider<CancelStrategy> strategyProvider, Provider<LocalRepository> localRepositoryProvider, Provider<MainNavigator> navigatorProvider, Provider<GetCurrentServerInteractor> serverInteractorProvider, Provider<GetChatRoomsInteractor> getChatRoomsInteractorProvider, Provider<SaveChatRoomsInteractor> saveChatRoomsInteractorProvider, Provider<RefreshSettingsInteractor> refreshSettingsInteractorProvider, Provider<SettingsRepository> settingsRepositoryProvider, Provider<ConnectionManagerFactory> factoryProvider) {
		return new ChatRoomsPresenter_Factory(viewProvider, strategyProvider, localRepositoryProvider, navigatorProvider, serverInteractorProvider, getChatRoomsInteractorProvider, saveChatRoomsInteractorProvider, refreshSettingsInteractorProvider, settingsRepositoryProvider, factoryProvider);
	}
}
