/*
 * Sets the localRepository field of a SingleReactionViewHolder from a provider kept since
 * construction. injectMembers asks that provider for a value on every call, so whether holders
 * share one repository depends on the provider's scoping. The static setter does the same write
 * for a caller that already has a repository.
 */
package chat.rocket.android.chatroom.adapter;

import chat.rocket.android.infrastructure.LocalRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageReactionsAdapter_SingleReactionViewHolder_MembersInjector
    implements MembersInjector<MessageReactionsAdapter.SingleReactionViewHolder> {
  private final Provider<LocalRepository> localRepositoryProvider;

  public MessageReactionsAdapter_SingleReactionViewHolder_MembersInjector(
      Provider<LocalRepository> localRepositoryProvider) {
    this.localRepositoryProvider = localRepositoryProvider;
  }

  public static MembersInjector<MessageReactionsAdapter.SingleReactionViewHolder> create(
      Provider<LocalRepository> localRepositoryProvider) {
    return new MessageReactionsAdapter_SingleReactionViewHolder_MembersInjector(
        localRepositoryProvider);
  }

  @Override
  public void injectMembers(MessageReactionsAdapter.SingleReactionViewHolder instance) {
    // get() runs once per injected holder. Injecting ten holders makes ten provider calls.
    injectLocalRepository(instance, localRepositoryProvider.get());
  }

  public static void injectLocalRepository(
      MessageReactionsAdapter.SingleReactionViewHolder instance,
      LocalRepository localRepository) {
    // This overwrites any earlier repository on the holder and does not check for null.
    instance.localRepository = localRepository;
  }
}
