/*
 * Produces the MessageParser by passing the Application and the markdown SpannableConfiguration to
 * AppModule.provideMessageParser. Both inputs come from Providers read inside get(), the
 * Application first and then the configuration, so each call sees whatever those providers
 * currently yield. The static proxy skips the providers and takes both values directly.
 */
package chat.rocket.android.dagger.module;

import android.app.Application;

import chat.rocket.android.helper.MessageParser;

import dagger.internal.Factory;

import ru.noties.markwon.SpannableConfiguration;

import javax.inject.Provider;

/**
 * Builds the MessageParser from the Application and the Markwon configuration
 * (ru.noties.markwon.SpannableConfiguration).
 */
public final class AppModule_ProvideMessageParserFactory implements Factory<MessageParser> {
  private final AppModule module;

  /**
   * Typed as Application rather than plain Context, so the module receives the application-wide
   * context.
   */
  private final Provider<Application> contextProvider;

  /**
   * This holds a ru.noties.markwon.SpannableConfiguration. get() names
   * dagger.internal.Preconditions in full.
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
    // dagger.internal.Preconditions is written out in full; the configuration is the imported
    // ru.noties.markwon.SpannableConfiguration.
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
   * Passes the arguments through unchanged and, like get(), throws NullPointerException with the
   * given message if the module returns null.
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
