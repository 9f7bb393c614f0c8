/*
 * Creates a new GetChatRoomsInteractor on each get() call, passing it the ChatRoomsRepository the
 * provider returns at that moment.
 */
package chat.rocket.android.server.domain;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetChatRoomsInteractor_Factory implements Factory<GetChatRoomsInteractor> {
  private final Provider<ChatRoomsRepository> repositoryProvider;

  public GetChatRoomsInteractor_Factory(
      Provider<ChatRoomsRepository> repositoryProvider) {  
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetChatRoomsInteractor get() {  
    // Whether interactors share one repository depends on the provider: an unscoped provider gives
    // each interactor its own repository.
    return new GetChatRoomsInteractor(repositoryProvider.get());
  }

  public static GetChatRoomsInteractor_Factory create(
      Provider<ChatRoomsRepository> repositoryProvider) {  
    return new GetChatRoomsInteractor_Factory(repositoryProvider);
  }
}
