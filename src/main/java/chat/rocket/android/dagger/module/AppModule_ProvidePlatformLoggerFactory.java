/*
 * Provides the PlatformLogger from AppModule.providePlatformLogger(), which needs no inputs. get()
 * calls the module every time and rejects a null result with NullPointerException. The static
 * proxy does the same for a module passed in.
 */
package chat.rocket.android.dagger.module;

import chat.rocket.common.util.PlatformLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidePlatformLoggerFactory implements Factory<PlatformLogger> {
  private final AppModule module;

  /**
   * Stores the module without a null check.
   */
  public AppModule_ProvidePlatformLoggerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PlatformLogger get() {
    return Preconditions.checkNotNull(
        module.providePlatformLogger(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvidePlatformLoggerFactory create(AppModule module) {
    return new AppModule_ProvidePlatformLoggerFactory(module);
  }

  public static PlatformLogger proxyProvidePlatformLogger(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.providePlatformLogger(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
