/*
 * Declares a subcomponent that injects SettingsFragment, plus a binding that registers the
 * subcomponent's builder as the injector factory for that fragment class.
 */
package chat.rocket.android.settings.di;

import android.support.v4.app.Fragment;

import chat.rocket.android.settings.ui.SettingsFragment;

import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;

public abstract class SettingsFragmentProvider_ProvideSettingsFragment {
  private SettingsFragmentProvider_ProvideSettingsFragment() {}

  /**
   * The FragmentKey makes this builder the factory chosen when a SettingsFragment is injected.
   */
  @FragmentKey(SettingsFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(SettingsFragmentSubcomponent.Builder builder);

  public interface SettingsFragmentSubcomponent extends AndroidInjector<SettingsFragment> {
    abstract class Builder extends AndroidInjector.Builder<SettingsFragment> {}
  }
}
