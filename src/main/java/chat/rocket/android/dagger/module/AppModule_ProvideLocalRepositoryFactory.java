/*
 * Builds the LocalRepository from SharedPreferences through AppModule, pulling the preferences
 * from their Provider each time get() runs. The static proxy method takes preferences already in
 * hand and applies the same non-null rule.
 */
package chat.rocket.android.dagger.module;

import android.content.SharedPreferences;

import chat.rocket.android.infrastructure.LocalRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideLocalRepositoryFactory implements Factory<LocalRepository> {
  private final AppModule module;

  private final Provider<SharedPreferences> prefsProvider;

  /**
   * Only stores the references. A null module or provider is not rejected here and surfaces as a
   * NullPointerException on the first get().
   */
  public AppModule_ProvideLocalRepositoryFactory(
      AppModule module, Provider<SharedPreferences> prefsProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public LocalRepository get() {
    return Preconditions.checkNotNull(
        module.provideLocalRepository(prefsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideLocalRepositoryFactory create(
      AppModule module, Provider<SharedPreferences> prefsProvider) {
    return new AppModule_ProvideLocalRepositoryFactory(module, prefsProvider);
  }

  public static LocalRepository proxyProvideLocalRepository(
      AppModule instance, SharedPreferences prefs) {
    return Preconditions.checkNotNull(
        instance.provideLocalRepository(prefs),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
