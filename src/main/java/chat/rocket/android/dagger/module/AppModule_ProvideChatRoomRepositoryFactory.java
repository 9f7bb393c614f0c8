package chat.rocket.android.dagger.module;

import chat.rocket.android.server.domain.ChatRoomsRepository;

import dagger.a.c_2;
import dagger.a.f_2;

/**
 * Each get() calls provideChatRoomRepository() again, and no instance is kept between calls. The
 * static proxy makes the same call on a module the caller holds.
 */
public final class AppModule_ProvideChatRoomRepositoryFactory implements c_2<ChatRoomsRepository> {
	private final AppModule module;

	public AppModule_ProvideChatRoomRepositoryFactory(AppModule module) {
		this.module = module;
	}

	@Override
	public ChatRoomsRepository get() {
		return f_2.a(this.module.provideChatRoomRepository(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static AppModule_ProvideChatRoomRepositoryFactory create(AppModule module) {
		return new AppModule_ProvideChatRoomRepositoryFactory(module);
	}

	public static ChatRoomsRepository proxyProvideChatRoomRepository(AppModule module) {
		return f_2.a(module.provideChatRoomRepository(), "Cannot return null from a non-@Nullable @Provides method");
	}
}
