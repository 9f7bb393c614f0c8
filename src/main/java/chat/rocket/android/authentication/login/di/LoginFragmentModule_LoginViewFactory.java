/*
 * Supplies a LoginView by passing the LoginFragment from its provider to the module's loginView
 * method. A null result is rejected with a NullPointerException. create builds an instance for the
 * injection graph, and proxyLoginView makes the same checked call with a fragment the caller
 * passes in.
 */
package chat.rocket.android.authentication.login.di;

import chat.rocket.android.authentication.login.presentation.LoginView;
import chat.rocket.android.authentication.login.ui.LoginFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("javadoc")
public final class LoginFragmentModule_LoginViewFactory implements Factory<LoginView> {
  private final LoginFragmentModule module;
  private final Provider<LoginFragment> fragProvider;

  public LoginFragmentModule_LoginViewFactory(LoginFragmentModule module,
      Provider<LoginFragment> fragProvider) {
    this.module = module;
    this.fragProvider = fragProvider;
  }

  @Override
  public LoginView get() {
    // The fragment is fetched and the module is called again on every get, so nothing is cached at
    // this level.
    return Preconditions.checkNotNull(
        module.loginView(fragProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LoginFragmentModule_LoginViewFactory create(LoginFragmentModule module,
      Provider<LoginFragment> fragProvider) {
    return new LoginFragmentModule_LoginViewFactory(module, fragProvider);
  }

  public static LoginView proxyLoginView(LoginFragmentModule instance, LoginFragment frag) {
    return Preconditions.checkNotNull(instance.loginView(frag), "Cannot return null from a non-@Nullable @Provides method");
  }
}
