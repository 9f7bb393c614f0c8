/*
 * Declares, for Dagger's Android injection, that PasswordFragment instances are injected by their
 * own subcomponent, binding that subcomponent's builder under the fragment's class key as its
 * injector factory.
 */
package chat.rocket.android.settings.password.di;

import android.support.v4.app.Fragment;

import chat.rocket.android.settings.password.ui.PasswordFragment;

import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;

public abstract class PasswordFragmentProvider_ProvidePasswordFragment {
  /**
   * With a private constructor and an abstract class, this type only carries binding declarations
   * and cannot be instantiated.
   */
  private PasswordFragmentProvider_ProvidePasswordFragment() {}

  @FragmentKey(PasswordFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      PasswordFragmentSubcomponent.Builder builder);

  /**
   * Subcomponent for PasswordFragment
   */
  public interface PasswordFragmentSubcomponent extends AndroidInjector<PasswordFragment> {
    abstract class Builder extends AndroidInjector.Builder<PasswordFragment> {}
  }
}
