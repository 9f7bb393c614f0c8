/*
 * Dagger factory for PinnedMessagesPresenter that keeps seven providers and, on every get call,
 * asks each for a value and builds a new presenter from them, caching nothing. create is a static
 * shortcut to the constructor with the same parameter order.
 */
package chat.rocket.android.chatroom.presentation;

import chat.rocket.android.chatroom.viewmodel.ViewModelMapper;
import chat.rocket.android.core.lifecycle.CancelStrategy;
import chat.rocket.android.server.domain.GetChatRoomsInteractor;
import chat.rocket.android.server.domain.GetCurrentServerInteractor;
import chat.rocket.android.server.domain.GetSettingsInteractor;
import chat.rocket.android.server.infraestructure.RocketChatClientFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PinnedMessagesPresenter_Factory implements Factory<PinnedMessagesPresenter> {
    private final Provider<GetChatRoomsInteractor> roomsInteractorProvider;
    /**
     * Supplies a RocketChatClientFactory, unlike the provider of the same name in the
     * ChatRoomPresenter factory, which supplies a ConnectionManagerFactory.
     */
    private final Provider<RocketChatClientFactory> factoryProvider;
    private final Provider<CancelStrategy> strategyProvider;
    private final Provider<GetCurrentServerInteractor> serverInteractorProvider;
    private final Provider<ViewModelMapper> mapperProvider;
    private final Provider<PinnedMessagesView> viewProvider;
    private final Provider<GetSettingsInteractor> getSettingsInteractorProvider;

    /**
     * Only stores the providers; none is called until get, so building the factory creates no
     * dependencies.
     */
    public PinnedMessagesPresenter_Factory(Provider<PinnedMessagesView> viewProvider, Provider<CancelStrategy> strategyProvider, Provider<GetCurrentServerInteractor> serverInteractorProvider, Provider<GetChatRoomsInteractor> roomsInteractorProvider, Provider<ViewModelMapper> mapperProvider, Provider<RocketChatClientFactory> factoryProvider, Provider<GetSettingsInteractor> getSettingsInteractorProvider) {
        this.viewProvider = viewProvider;
        this.strategyProvider = strategyProvider;
        this.serverInteractorProvider = serverInteractorProvider;
        this.roomsInteractorProvider = roomsInteractorProvider;
        this.mapperProvider = mapperProvider;
        this.factoryProvider = factoryProvider;
        this.getSettingsInteractorProvider = getSettingsInteractorProvider;
    }

    @Override
    public PinnedMessagesPresenter get() {
        // Arguments follow the presenter's parameter order (view, strategy, server, rooms, mapper,
        // client factory, settings), which differs from the field declaration order; each provider
        // is called once per get, left to right.
        return new PinnedMessagesPresenter(this.viewProvider.get(), this.strategyProvider.get(), this.serverInteractorProvider.get(), this.roomsInteractorProvider.get(), this.mapperProvider.get(), this.factoryProvider.get(), this.getSettingsInteractorProvider.get());
    }

    public static PinnedMessagesPresenter_Factory create(Provider<PinnedMessagesView> viewProvider, Provider<CancelStrategy> strategyProvider, Provider<GetCurrentServerInteractor> serverInteractorProvider, Provider<GetChatRoomsInteractor> roomsInteractorProvider, Provider<ViewModelMapper> mapperProvider, Provider<RocketChatClientFactory> factoryProvider, Provider<GetSettingsInteractor> getSettingsInteractorProvider) {
        // Passes the providers positionally, so callers must use the constructor's order.
        return new PinnedMessagesPresenter_Factory(viewProvider, strategyProvider, serverInteractorProvider,
                roomsInteractorProvider, mapperProvider, factoryProvider, getSettingsInteractorProvider);
    }
}
