/*
 * Sets a ChatRoomFragment's presenter and message parser fields from two providers each time
 * injectMembers runs. Each value goes through a static setter that writes the package-visible
 * field directly, and these setters also work on their own for partial setup.
 */
package chat.rocket.android.chatroom.ui;

import chat.rocket.android.chatroom.presentation.ChatRoomPresenter;
import chat.rocket.android.helper.MessageParser;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class ChatRoomFragment_MembersInjector implements MembersInjector<ChatRoomFragment> {
  private final Provider<ChatRoomPresenter> presenterProvider;

  private final Provider<MessageParser> parserProvider;

  public ChatRoomFragment_MembersInjector(
      Provider<ChatRoomPresenter> presenterProvider,
      Provider<MessageParser> parserProvider) {
    this.presenterProvider = presenterProvider;
    this.parserProvider = parserProvider;
  }

  public static MembersInjector<ChatRoomFragment> create(
      Provider<ChatRoomPresenter> presenterProvider,
      Provider<MessageParser> parserProvider) {
    return new ChatRoomFragment_MembersInjector(presenterProvider, parserProvider);
  }

  @Override
  public void injectMembers(ChatRoomFragment instance) {
    // The presenter is fetched and assigned before the parser provider is asked, so an exception
    // from the parser provider still leaves a presenter in place.
    injectPresenter(instance, presenterProvider.get());
    injectParser(instance, parserProvider.get());
  }

  public static void injectPresenter(
      ChatRoomFragment instance, ChatRoomPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectParser(ChatRoomFragment instance, MessageParser parser) {
    instance.parser = parser;
  }
}
