/*
 * Declares an injector subcomponent for LoginFragment and binds its Builder as the AndroidInjector
 * factory keyed by LoginFragment's class. This lets a LoginFragment be injected through the
 * Android injection map.
 */
package chat.rocket.android.authentication.login.di;

import android.support.v4.app.Fragment;

import chat.rocket.android.authentication.login.ui.LoginFragment;

import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;

@SuppressWarnings("javadoc")
public abstract class LoginFragmentProvider_ProvideLoginFragment {
  /**
   * The private constructor blocks instances, because the class only holds declarations.
   */
  private LoginFragmentProvider_ProvideLoginFragment() {}

  public interface LoginFragmentSubcomponent extends AndroidInjector<LoginFragment> {
    abstract class Builder extends AndroidInjector.Builder<LoginFragment> {}
  }

  @FragmentKey(LoginFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(LoginFragmentSubcomponent.Builder builder);
}
