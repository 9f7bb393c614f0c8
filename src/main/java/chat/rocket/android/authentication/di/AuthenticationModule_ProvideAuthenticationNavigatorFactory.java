/*
 * Builds an AuthenticationNavigator by passing an AuthenticationActivity and a Context to the
 * module's provideAuthenticationNavigator, and rejects a null result. get() resolves both
 * providers on every call. The static proxy method does the same work with values the caller
 * supplies.
 */
package chat.rocket.android.authentication.di;

import android.content.Context;

import chat.rocket.android.authentication.presentation.AuthenticationNavigator;
import chat.rocket.android.authentication.ui.AuthenticationActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthenticationModule_ProvideAuthenticationNavigatorFactory
    implements Factory<AuthenticationNavigator> {
  private final AuthenticationModule module;

  private final Provider<AuthenticationActivity> activityProvider;

  private final Provider<Context> contextProvider;

  public AuthenticationModule_ProvideAuthenticationNavigatorFactory(
      AuthenticationModule module,
      Provider<AuthenticationActivity> activityProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthenticationNavigator get() {
    // The activity provider is read first, then the context provider. If the module returns null,
    // checkNotNull throws a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.provideAuthenticationNavigator(activityProvider.get(), contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only wraps the arguments. No provider is called until get().
   */
  public static AuthenticationModule_ProvideAuthenticationNavigatorFactory create(
      AuthenticationModule module,
      Provider<AuthenticationActivity> activityProvider,
      Provider<Context> contextProvider) {
    return new AuthenticationModule_ProvideAuthenticationNavigatorFactory(module, activityProvider, contextProvider);
  }

  /**
   * Lets a caller use the module directly with values it already holds, skipping the providers but
   * keeping the same null check.
   */
  public static AuthenticationNavigator proxyProvideAuthenticationNavigator(
      AuthenticationModule instance, AuthenticationActivity activity, Context context) {
    return Preconditions.checkNotNull(
        instance.provideAuthenticationNavigator(activity, context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
