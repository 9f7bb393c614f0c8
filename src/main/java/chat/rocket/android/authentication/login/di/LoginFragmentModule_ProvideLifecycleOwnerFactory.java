package chat.rocket.android.authentication.login.di;

import android.arch.lifecycle.e_2;

import chat.rocket.android.authentication.login.ui.LoginFragment;

import dagger.a.c_2;
import dagger.a.f_2;

import javax.inject.Provider;

/**
 * Exposes the login fragment as the lifecycle owner other login bindings depend on.
 */
@SuppressWarnings("javadoc")
public final class LoginFragmentModule_ProvideLifecycleOwnerFactory implements c_2<e_2> {
  private final LoginFragmentModule module;
  private final Provider<LoginFragment> fragProvider;

  public LoginFragmentModule_ProvideLifecycleOwnerFactory(LoginFragmentModule module,
      Provider<LoginFragment> fragProvider) {
    this.module = module;
    this.fragProvider = fragProvider;
  }

  @Override
  public e_2 get() {
    // Rejects a null owner so dependents such as the cancel strategy never receive one.
    return f_2.a(
        module.provideLifecycleOwner(fragProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LoginFragmentModule_ProvideLifecycleOwnerFactory create(LoginFragmentModule module,
      Provider<LoginFragment> fragProvider) {
    return new LoginFragmentModule_ProvideLifecycleOwnerFactory(module, fragProvider);
  }

  /**
   * Static path for callers that already hold the fragment instance.
   */
  public static e_2 proxyProvideLifecycleOwner(LoginFragmentModule instance,
      LoginFragment frag) {
    return f_2.a(instance.provideLifecycleOwner(frag), "Cannot return null from a non-@Nullable @Provides method");
  }
}
