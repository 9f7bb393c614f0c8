/*
 * Returns a new GetPopularChatRoomsInteractor on each get(), built over the ChatRoomsRepository
 * its provider supplies at that call. The static create only stores the provider and resolves
 * nothing until then.
 */
package chat.rocket.android.server.domain;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetPopularChatRoomsInteractor_Factory implements Factory<GetPopularChatRoomsInteractor> {
  private final Provider<ChatRoomsRepository> repositoryProvider;

  public GetPopularChatRoomsInteractor_Factory(
      Provider<ChatRoomsRepository> repositoryProvider) {  
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetPopularChatRoomsInteractor get() {  
    return new GetPopularChatRoomsInteractor(repositoryProvider.get());
  }

  public static GetPopularChatRoomsInteractor_Factory create(
      Provider<ChatRoomsRepository> repositoryProvider) {  
    return new GetPopularChatRoomsInteractor_Factory(repositoryProvider);
  }
}
