/*
 * Supplies a new SaveChatRoomsInteractor on each get(), wrapping the ChatRoomsRepository its
 * provider returns at that call. This is the same repository type that the chat-room read
 * interactors in this package are built over.
 */
package chat.rocket.android.server.domain;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SaveChatRoomsInteractor_Factory implements Factory<SaveChatRoomsInteractor> {
  private final Provider<ChatRoomsRepository> repositoryProvider;

  public SaveChatRoomsInteractor_Factory(
      Provider<ChatRoomsRepository> repositoryProvider) {  
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SaveChatRoomsInteractor get() {  
    return new SaveChatRoomsInteractor(repositoryProvider.get());
  }

  public static SaveChatRoomsInteractor_Factory create(
      Provider<ChatRoomsRepository> repositoryProvider) {  
    return new SaveChatRoomsInteractor_Factory(repositoryProvider);
  }
}
