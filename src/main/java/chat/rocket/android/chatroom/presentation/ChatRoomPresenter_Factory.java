/*
 * Dagger factory for ChatRoomPresenter. It stores fifteen providers, one per presenter constructor
 * argument, and get asks each of them for a value and passes the results to a new presenter.
 * Nothing is cached here, so every get call yields a distinct presenter, and whether the arguments
 * themselves are shared depends only on how each provider was bound. The static create method and
 * the constructor are interchangeable ways to build the factory.
 */
package chat.rocket.android.chatroom.presentation;

import chat.rocket.android.chatroom.domain.UriInteractor;
import chat.rocket.android.chatroom.viewmodel.ViewModelMapper;
import chat.rocket.android.core.lifecycle.CancelStrategy;
import chat.rocket.android.infrastructure.LocalRepository;
import chat.rocket.android.server.domain.GetChatRoomsInteractor;
import chat.rocket.android.server.domain.GetCurrentServerInteractor;
import chat.rocket.android.server.domain.GetPermissionsInteractor;
import chat.rocket.android.server.domain.GetSettingsInteractor;
import chat.rocket.android.server.domain.MessagesRepository;
import chat.rocket.android.server.domain.RoomRepository;
import chat.rocket.android.server.domain.SaveChatRoomsInteractor;
import chat.rocket.android.server.domain.UsersRepository;
import chat.rocket.android.server.infraestructure.ConnectionManagerFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatRoomPresenter_Factory implements Factory<ChatRoomPresenter> {
    /**
     * Fields are declared in a different order from the constructor parameters; only the
     * constructor and get define the argument order, so reordering these declarations is harmless.
     */
    private final Provider<CancelStrategy> strategyProvider;
    private final Provider<GetChatRoomsInteractor> getChatRoomsInteractorProvider;
    private final Provider<GetCurrentServerInteractor> serverInteractorProvider;
    private final Provider<GetPermissionsInteractor> permissionsProvider;
    private final Provider<GetSettingsInteractor> getSettingsInteractorProvider;
    /**
     * Named factoryProvider but it supplies a ConnectionManagerFactory, not a presenter factory;
     * its value is the fourteenth presenter argument, just before the mapper.
     */
    private final Provider<ConnectionManagerFactory> factoryProvider;
    private final Provider<LocalRepository> localRepositoryProvider;
    private final Provider<MessagesRepository> messagesRepositoryProvider;
    private final Provider<ChatRoomNavigator> navigatorProvider;
    private final Provider<RoomRepository> roomsRepositoryProvider;
    private final Provider<SaveChatRoomsInteractor> saveChatRoomsInteractorProvider;
    private final Provider<UriInteractor> uriInteractorProvider;
    private final Provider<UsersRepository> usersRepositoryProvider;
    /**
     * Supplies the ChatRoomView passed first to the presenter; get calls it again each time, so
     * the view handed over is whatever this provider returns at that moment.
     */
    private final Provider<ChatRoomView> viewProvider;
    private final Provider<ViewModelMapper> mapperProvider;

    /**
     * Only stores each provider without calling it, so no dependency is created until get runs;
     * the parameter order must match create's, which forwards its arguments positionally.
     */
    public ChatRoomPresenter_Factory(Provider<ChatRoomView> viewProvider, Provider<ChatRoomNavigator> navigatorProvider, Provider<CancelStrategy> strategyProvider, Provider<GetSettingsInteractor> getSettingsInteractorProvider, Provider<GetCurrentServerInteractor> serverInteractorProvider, Provider<GetChatRoomsInteractor> getChatRoomsInteractorProvider, Provider<SaveChatRoomsInteractor> saveChatRoomsInteractorProvider, Provider<GetPermissionsInteractor> permissionsProvider, Provider<UriInteractor> uriInteractorProvider, Provider<MessagesRepository> messagesRepositoryProvider, Provider<UsersRepository> usersRepositoryProvider, Provider<RoomRepository> roomsRepositoryProvider, Provider<LocalRepository> localRepositoryProvider, Provider<ConnectionManagerFactory> factoryProvider, Provider<ViewModelMapper> mapperProvider) {
        this.viewProvider = viewProvider;
        this.navigatorProvider = navigatorProvider;
        this.strategyProvider = strategyProvider;
        this.getSettingsInteractorProvider = getSettingsInteractorProvider;
        this.serverInteractorProvider = serverInteractorProvider;
        this.getChatRoomsInteractorProvider = getChatRoomsInteractorProvider;
        this.saveChatRoomsInteractorProvider = saveChatRoomsInteractorProvider;
        this.permissionsProvider = permissionsProvider;
        this.uriInteractorProvider = uriInteractorProvider;
        this.messagesRepositoryProvider = messagesRepositoryProvider;
        this.usersRepositoryProvider = usersRepositoryProvider;
        this.roomsRepositoryProvider = roomsRepositoryProvider;
        this.localRepositoryProvider = localRepositoryProvider;
        this.factoryProvider = factoryProvider;
        this.mapperProvider = mapperProvider;
    }

    @Override
    public ChatRoomPresenter get() {
        // Arguments go in the presenter's parameter order: view, navigator, strategy, settings,
        // server, get rooms, save rooms, permissions, uri, messages, users, rooms, local
        // repository, connection factory, mapper. If ChatRoomPresenter's parameters change, this
        // list must change in step. Each provider is invoked once per call, left to right, so a
        // provider that throws stops the build before the presenter exists.
        return new ChatRoomPresenter(this.viewProvider.get(), this.navigatorProvider.get(), this.strategyProvider.get(), this.getSettingsInteractorProvider.get(), this.serverInteractorProvider.get(), this.getChatRoomsInteractorProvider.get(), this.saveChatRoomsInteractorProvider.get(), this.permissionsProvider.get(), this.uriInteractorProvider.get(), this.messagesRepositoryProvider.get(), this.usersRepositoryProvider.get(), this.roomsRepositoryProvider.get(), this.localRepositoryProvider.get(), this.factoryProvider.get(), this.mapperProvider.get());
    }

    public static ChatRoomPresenter_Factory create(Provider<ChatRoomView> viewProvider, Provider<ChatRoomNavigator> navigatorProvider, Provider<CancelStrategy> strategyProvider, Provider<GetSettingsInteractor> getSettingsInteractorProvider, Provider<GetCurrentServerInteractor> serverInteractorProvider, Provider<GetChatRoomsInteractor> getChatRoomsInteractorProvider, Provider<SaveChatRoomsInteractor> saveChatRoomsInteractorProvider, Provider<GetPermissionsInteractor> permissionsProvider, Provider<UriInteractor> uriInteractorProvider, Provider<MessagesRepository> messagesRepositoryProvider, Provider<UsersRepository> usersRepositoryProvider, Provider<RoomRepository> roomsRepositoryProvider, Provider<LocalRepository> localRepositoryProvider, Provider<ConnectionManagerFactory> factoryProvider, Provider<ViewModelMapper> mapperProvider) {
        // Forwards all fifteen providers positionally to the constructor, so callers must follow
        // exactly the constructor's parameter order.
        return new ChatRoomPresenter_Factory(viewProvider, navigatorProvider, strategyProvider, getSettingsInteractorProvider, serverInteractorProvider, getChatRoomsInteractorProvider, saveChatRoomsInteractorProvider, permissionsProvider, uriInteractorProvider, messagesRepositoryProvider, usersRepositoryProvider, roomsRepositoryProvider, localRepositoryProvider, factoryProvider, mapperProvider);
    }
}
