/*
 * Builds ViewModelMapper instances from seven dependencies, each kept as a provider until get() is
 * called. Nothing is resolved in the constructor or in create; only get() calls every provider in
 * turn and passes the results to the ViewModelMapper constructor. Each get() builds a new mapper,
 * since nothing here caches the result.
 */
package chat.rocket.android.chatroom.viewmodel;

import android.content.Context;

import chat.rocket.android.helper.MessageParser;
import chat.rocket.android.infrastructure.LocalRepository;
import chat.rocket.android.server.domain.GetCurrentServerInteractor;
import chat.rocket.android.server.domain.GetSettingsInteractor;
import chat.rocket.android.server.domain.MessagesRepository;
import chat.rocket.core.TokenRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class ViewModelMapper_Factory implements Factory<ViewModelMapper> {
  // The seven provider fields line up one to one with the ViewModelMapper constructor parameters;
  // adding a dependency means adding a field, a constructor and create parameter, and a get()
  // argument in the same position.
  private final Provider<Context> contextProvider;

  private final Provider<MessageParser> parserProvider;

  private final Provider<MessagesRepository> messagesRepositoryProvider;

  private final Provider<TokenRepository> tokenRepositoryProvider;

  private final Provider<LocalRepository> localRepositoryProvider;

  private final Provider<GetCurrentServerInteractor> serverInteractorProvider;

  private final Provider<GetSettingsInteractor> getSettingsInteractorProvider;

  public ViewModelMapper_Factory(
      Provider<Context> contextProvider,
      Provider<MessageParser> parserProvider,
      Provider<MessagesRepository> messagesRepositoryProvider,
      Provider<TokenRepository> tokenRepositoryProvider,
      Provider<LocalRepository> localRepositoryProvider,
      Provider<GetCurrentServerInteractor> serverInteractorProvider,
      Provider<GetSettingsInteractor> getSettingsInteractorProvider) {
    this.contextProvider = contextProvider;
    this.parserProvider = parserProvider;
    this.messagesRepositoryProvider = messagesRepositoryProvider;
    this.tokenRepositoryProvider = tokenRepositoryProvider;
    this.localRepositoryProvider = localRepositoryProvider;
    this.serverInteractorProvider = serverInteractorProvider;
    this.getSettingsInteractorProvider = getSettingsInteractorProvider;
  }

  @Override
  public ViewModelMapper get() {
    // Java evaluates these arguments left to right, so providers are called from context through
    // settings; if one throws, the later providers are not called and no mapper is built.
    return new ViewModelMapper(
        contextProvider.get(),
        parserProvider.get(),
        messagesRepositoryProvider.get(),
        tokenRepositoryProvider.get(),
        localRepositoryProvider.get(),
        serverInteractorProvider.get(),
        getSettingsInteractorProvider.get());
  }

  // Static factory equivalent to the constructor, taking the providers in the same order.
  public static ViewModelMapper_Factory create(
      Provider<Context> contextProvider,
      Provider<MessageParser> parserProvider,
      Provider<MessagesRepository> messagesRepositoryProvider,
      Provider<TokenRepository> tokenRepositoryProvider,
      Provider<LocalRepository> localRepositoryProvider,
      Provider<GetCurrentServerInteractor> serverInteractorProvider,
      Provider<GetSettingsInteractor> getSettingsInteractorProvider) {
    return new ViewModelMapper_Factory(
        contextProvider,
        parserProvider,
        messagesRepositoryProvider,
        tokenRepositoryProvider,
        localRepositoryProvider,
        serverInteractorProvider,
        getSettingsInteractorProvider);
  }
}
