/*
 * Sets the client and localRepository fields of an existing FirebaseTokenService. injectMembers
 * pulls one RocketChatClient and one LocalRepository from their providers, client first, and hands
 * each to a static setter. Each setter can also be called on its own with a value already in hand.
 */
package chat.rocket.android.push;

import chat.rocket.android.infrastructure.LocalRepository;
import chat.rocket.core.RocketChatClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FirebaseTokenService_MembersInjector implements MembersInjector<FirebaseTokenService> {
  private final Provider<RocketChatClient> clientProvider;

  private final Provider<LocalRepository> localRepositoryProvider;

  public FirebaseTokenService_MembersInjector(
      Provider<RocketChatClient> clientProvider,
      Provider<LocalRepository> localRepositoryProvider) {  
    this.clientProvider = clientProvider;
    this.localRepositoryProvider = localRepositoryProvider;
  }

  public static MembersInjector<FirebaseTokenService> create(
      Provider<RocketChatClient> clientProvider,
      Provider<LocalRepository> localRepositoryProvider) {  
    return new FirebaseTokenService_MembersInjector(clientProvider, localRepositoryProvider);
  }

  @Override
  public void injectMembers(FirebaseTokenService instance) {  
    // Each call takes fresh values from both providers and overwrites whatever the two fields held
    // before.
    injectClient(instance, clientProvider.get());
    injectLocalRepository(instance, localRepositoryProvider.get());
  }

  public static void injectClient(
      FirebaseTokenService instance, RocketChatClient client) {
    // The direct assignment requires the client field to be visible from this package.
    instance.client = client;
  }

  public static void injectLocalRepository(
      FirebaseTokenService instance, LocalRepository localRepository) {
    instance.localRepository = localRepository;
  }
}
