/*
 * Fills the presenter, server interactor and settings repository fields of an already-created
 * ChatRoomsFragment from three providers. injectMembers takes one value from each provider and
 * hands it to a static setter, in the order presenter, server interactor, settings repository. The
 * setters assign the fields directly, so those fields must be visible from this package.
 */
package chat.rocket.android.chatrooms.ui;

import chat.rocket.android.chatrooms.presentation.ChatRoomsPresenter;
import chat.rocket.android.server.domain.GetCurrentServerInteractor;
import chat.rocket.android.server.domain.SettingsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatRoomsFragment_MembersInjector implements MembersInjector<ChatRoomsFragment> {
	private final Provider<ChatRoomsPresenter> presenterProvider;
	private final Provider<GetCurrentServerInteractor> serverInteractorProvider;
	private final Provider<SettingsRepository> settingsRepositoryProvider;

	public ChatRoomsFragment_MembersInjector(Provider<ChatRoomsPresenter> presenterProvider, Provider<GetCurrentServerInteractor> serverInteractorProvider, Provider<SettingsRepository> settingsRepositoryProvider) {
		this.presenterProvider = presenterProvider;
		this.serverInteractorProvider = serverInteractorProvider;
		this.settingsRepositoryProvider = settingsRepositoryProvider;
	}

	/**
	 * Values are fetched fresh on each call, so injecting the same fragment twice replaces all
	 * three fields.
	 */
	public void injectMembers(ChatRoomsFragment fragment) {
		injectPresenter(fragment, this.presenterProvider.get());
		injectServerInteractor(fragment, this.serverInteractorProvider.get());
		injectSettingsRepository(fragment, this.settingsRepositoryProvider.get());
	}

	/**
	 * The injector is returned typed as the MembersInjector interface, not the concrete class.
	 */
	public static MembersInjector<ChatRoomsFragment> create(Provider<ChatRoomsPresenter> presenterProvider, Provider<GetCurrentServerInteractor> serverInteractorProvider, Provider<SettingsRepository> settingsRepositoryProvider) {
		return new ChatRoomsFragment_MembersInjector(presenterProvider, serverInteractorProvider, settingsRepositoryProvider);
	}

	/**
	 * Each static setter assigns one field with no null check, so it can be used alone and a null
	 * argument leaves that field null.
	 */
	public static void injectPresenter(ChatRoomsFragment fragment, ChatRoomsPresenter presenter) {
		fragment.presenter = presenter;
	}

	public static void injectServerInteractor(ChatRoomsFragment fragment, GetCurrentServerInteractor serverInteractor) {
		fragment.serverInteractor = serverInteractor;
	}

	public static void injectSettingsRepository(ChatRoomsFragment fragment, SettingsRepository settingsRepository) {
		fragment.settingsRepository = settingsRepository;
	}
}
