/*
 * Exposes the LoginFragment taken from its provider as a LifecycleOwner through the module's
 * provideLifecycleOwner method, and rejects a null result with a NullPointerException. create
 * builds the factory for the injection graph, and proxyProvideLifecycleOwner makes the same
 * checked call on a fragment the caller supplies.
 */
package chat.rocket.android.authentication.login.di;

import android.arch.lifecycle.LifecycleOwner;

import chat.rocket.android.authentication.login.ui.LoginFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("javadoc")
public final class LoginFragmentModule_ProvideLifecycleOwnerFactory implements Factory<LifecycleOwner> {
  private final LoginFragmentModule module;
  private final Provider<LoginFragment> fragProvider;

  public LoginFragmentModule_ProvideLifecycleOwnerFactory(LoginFragmentModule module,
      Provider<LoginFragment> fragProvider) {
    this.module = module;
    this.fragProvider = fragProvider;
  }

  @Override
  public LifecycleOwner get() {
    // The fragment is looked up on each get, so the result follows whatever instance the fragment
    // provider returns at that moment.
    return Preconditions.checkNotNull(
        module.provideLifecycleOwner(fragProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LoginFragmentModule_ProvideLifecycleOwnerFactory create(LoginFragmentModule module,
      Provider<LoginFragment> fragProvider) {
    return new LoginFragmentModule_ProvideLifecycleOwnerFactory(module, fragProvider);
  }

  public static LifecycleOwner proxyProvideLifecycleOwner(LoginFragmentModule instance,
      LoginFragment frag) {
    return Preconditions.checkNotNull(instance.provideLifecycleOwner(frag), "Cannot return null from a non-@Nullable @Provides method");
  }
}
