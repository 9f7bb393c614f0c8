/*
 * Dagger Factory for LocalModule.provideSharedPreferences. get() takes the current Context from
 * its provider and lets the module open "rocket.chat", while create() and the static proxy give
 * the same result for a module and a Context held directly.
 */
package chat.rocket.android.dagger.module;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final LocalModule module;

  private final Provider<Context> contextProvider;

  public LocalModule_ProvideSharedPreferencesFactory(LocalModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // Keeps the non-@Nullable contract: a null throws a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(
        module.provideSharedPreferences(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LocalModule_ProvideSharedPreferencesFactory create(LocalModule module, Provider<Context> contextProvider) {
    return new LocalModule_ProvideSharedPreferencesFactory(module, contextProvider);
  }

  /**
   * Same null check, without going through a provider.
   */
  public static SharedPreferences proxyProvideSharedPreferences(LocalModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideSharedPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
