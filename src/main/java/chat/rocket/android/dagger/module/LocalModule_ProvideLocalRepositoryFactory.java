/*
 * Builds a LocalRepository from SharedPreferences through LocalModule instead of AppModule. Apart
 * from the module type it behaves like the AppModule version, reading the preferences from their
 * Provider inside get(). The static proxy takes the preferences directly.
 */
package chat.rocket.android.dagger.module;

import android.content.SharedPreferences;

import chat.rocket.android.infrastructure.LocalRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalModule_ProvideLocalRepositoryFactory implements Factory<LocalRepository> {
  private final LocalModule module;

  private final Provider<SharedPreferences> prefsProvider;

  public LocalModule_ProvideLocalRepositoryFactory(
      LocalModule module, Provider<SharedPreferences> prefsProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public LocalRepository get() {
    // The preferences provider is read on each call, and a null repository from the module throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideLocalRepository(prefsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LocalModule_ProvideLocalRepositoryFactory create(
      LocalModule module, Provider<SharedPreferences> prefsProvider) {
    return new LocalModule_ProvideLocalRepositoryFactory(module, prefsProvider);
  }

  public static LocalRepository proxyProvideLocalRepository(
      LocalModule instance, SharedPreferences prefs) {
    return Preconditions.checkNotNull(
        instance.provideLocalRepository(prefs),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
