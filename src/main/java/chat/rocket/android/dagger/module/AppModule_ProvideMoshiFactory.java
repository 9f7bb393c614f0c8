package chat.rocket.android.dagger.module;

import com.f.a.v;

import dagger.a.c_2;
import dagger.a.f_2;

/**
 * Supplies the v instance from AppModule.provideMoshi, which has no inputs.
 */
public final class AppModule_ProvideMoshiFactory implements c_2<v> {
  private final AppModule module;

  public AppModule_ProvideMoshiFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public v get() {
    // Every get() calls provideMoshi again. This factory itself keeps no cached result.
    return f_2.a(
        module.provideMoshi(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideMoshiFactory create(AppModule module) {
    return new AppModule_ProvideMoshiFactory(module);
  }

  public static v proxyProvideMoshi(AppModule instance) {
    return f_2.a(
        instance.provideMoshi(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
