/*
 * Adapts AppModule.provideChatRoomRepository to Dagger's Factory interface and turns a null result
 * into a NullPointerException. get() and the static proxy run the same check; the proxy takes the
 * module as an argument.
 */
package chat.rocket.android.dagger.module;

import chat.rocket.android.server.domain.ChatRoomsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideChatRoomRepositoryFactory implements Factory<ChatRoomsRepository> {
	private final AppModule module;

	public AppModule_ProvideChatRoomRepositoryFactory(AppModule module) {
		this.module = module;
	}

	@Override
	public ChatRoomsRepository get() {
		// The module method runs on every get(), so any caching has to come from scoping applied
		// around this factory.
		return Preconditions.checkNotNull(this.module.provideChatRoomRepository(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static AppModule_ProvideChatRoomRepositoryFactory create(AppModule module) {
		return new AppModule_ProvideChatRoomRepositoryFactory(module);
	}

	public static ChatRoomsRepository proxyProvideChatRoomRepository(AppModule module) {
		return Preconditions.checkNotNull(module.provideChatRoomRepository(), "Cannot return null from a non-@Nullable @Provides method");
	}
}
