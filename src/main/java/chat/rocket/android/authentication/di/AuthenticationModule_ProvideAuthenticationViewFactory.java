/*
 * Obtains an AuthenticationView from the module's provideAuthenticationView, using the
 * AuthenticationActivity taken from the provider, and refuses a null result. The static proxy
 * method does the same with an activity passed in directly.
 */
package chat.rocket.android.authentication.di;

import chat.rocket.android.authentication.ui.AuthenticationActivity;
import chat.rocket.android.authentication.ui.AuthenticationView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthenticationModule_ProvideAuthenticationViewFactory
    implements Factory<AuthenticationView> {
  private final AuthenticationModule module;

  private final Provider<AuthenticationActivity> activityProvider;

  public AuthenticationModule_ProvideAuthenticationViewFactory(
      AuthenticationModule module, Provider<AuthenticationActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public AuthenticationView get() {
    // The activity provider is read on each call. A null view from the module raises a
    // NullPointerException with the message below, instead of being returned.
    return Preconditions.checkNotNull(
        module.provideAuthenticationView(activityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Stores the module and the provider without calling either.
   */
  public static AuthenticationModule_ProvideAuthenticationViewFactory create(
      AuthenticationModule module, Provider<AuthenticationActivity> activityProvider) {
    return new AuthenticationModule_ProvideAuthenticationViewFactory(module, activityProvider);
  }

  /**
   * Skips the provider but applies the same null rule as get().
   */
  public static AuthenticationView proxyProvideAuthenticationView(
      AuthenticationModule instance, AuthenticationActivity activity) {
    return Preconditions.checkNotNull(
        instance.provideAuthenticationView(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
