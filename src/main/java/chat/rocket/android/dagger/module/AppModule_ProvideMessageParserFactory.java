package chat.rocket.android.dagger.module;

import android.app.Application;

import chat.rocket.android.helper.MessageParser;

import dagger.internal.Factory;

import ru.noties.markwon.SpannableConfiguration;

import javax.inject.Provider;

/**
 * Builds the MessageParser from the Application and the f_2 configuration. That f_2 is the one
 * imported from j.a.a, not the dagger.a one.
 */
public final class AppModule_ProvideMessageParserFactory implements Factory<MessageParser> {
  private final AppModule module;

  private final Provider<Application> contextProvider;

  /**
   * This holds a j.a.a.f_2. Do not confuse it with dagger.a.f_2, which get() uses by its full
   * name.
   */
  private final Provider<SpannableConfiguration> configurationProvider;

  public AppModule_ProvideMessageParserFactory(
      AppModule module,
      Provider<Application> contextProvider,
      Provider<SpannableConfiguration> configurationProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public MessageParser get() {
    // The full name is required because the simple name f_2 in this file already refers to
    // j.a.a.f_2.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideMessageParser(contextProvider.get(), configurationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideMessageParserFactory create(
      AppModule module,
      Provider<Application> contextProvider,
      Provider<SpannableConfiguration> configurationProvider) {
    return new AppModule_ProvideMessageParserFactory(
        module, contextProvider, configurationProvider);
  }

  /**
   * Static variant taking the Application and the configuration already resolved.
   */
  public static MessageParser proxyProvideMessageParser(
      AppModule instance,
      Application context,
      SpannableConfiguration configuration) {
    return dagger.internal.Preconditions.checkNotNull(
        instance.provideMessageParser(context, configuration),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
