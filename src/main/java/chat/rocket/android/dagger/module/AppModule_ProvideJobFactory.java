package chat.rocket.android.dagger.module;

import dagger.a.c_2;
import dagger.a.f_2;

import e.a.a.ap;

/**
 * Hands out the ap value from AppModule.provideJob, which takes no dependencies.
 */
public final class AppModule_ProvideJobFactory implements c_2<ap> {
  private final AppModule module;

  public AppModule_ProvideJobFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ap get() {
    // The result goes through the same non-null wrapper as every other factory here.
    return f_2.a(
        module.provideJob(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideJobFactory create(AppModule module) {
    return new AppModule_ProvideJobFactory(module);
  }

  public static ap proxyProvideJob(AppModule instance) {
    return f_2.a(
        instance.provideJob(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
