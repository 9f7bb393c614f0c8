/*
 * Builds a new MessageParser from an Application and a SpannableConfiguration, each pulled from
 * its own Dagger Provider when get() runs; create() is a static shortcut to the constructor.
 */
package chat.rocket.android.helper;

import android.app.Application;

import dagger.internal.Factory;

import ru.noties.markwon.SpannableConfiguration;

import javax.inject.Provider;

public final class MessageParser_Factory implements Factory<MessageParser> {
  private final Provider<Application> contextProvider;

  private final Provider<SpannableConfiguration> configurationProvider;

  public MessageParser_Factory(
      Provider<Application> contextProvider,
      Provider<SpannableConfiguration> configurationProvider) {
    this.contextProvider = contextProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public MessageParser get() {
    // Each call asks both providers again and constructs a distinct parser, because this factory
    // caches nothing, so any sharing depends only on what the providers return.
    return new MessageParser(contextProvider.get(), configurationProvider.get());
  }

  public static MessageParser_Factory create(
      Provider<Application> contextProvider,
      Provider<SpannableConfiguration> configurationProvider) {
    return new MessageParser_Factory(contextProvider, configurationProvider);
  }
}
