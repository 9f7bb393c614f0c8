/*
 * Hands out the Job made by AppModule.provideJob(). get() calls the module on every invocation and
 * keeps nothing, so whether one Job is reused depends on what the module returns.
 */
package chat.rocket.android.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.experimental.Job;

public final class AppModule_ProvideJobFactory implements Factory<Job> {
  private final AppModule module;

  public AppModule_ProvideJobFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Job get() {
    return Preconditions.checkNotNull(
        module.provideJob(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideJobFactory create(AppModule module) {
    return new AppModule_ProvideJobFactory(module);
  }

  /**
   * Makes the same null check as get(), for callers that hold the module directly.
   */
  public static Job proxyProvideJob(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideJob(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
