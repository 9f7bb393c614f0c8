/*
 * Exposes the settings fragment as a LifecycleOwner for injection: get takes a SettingsFragment
 * from its provider and returns the result of SettingsFragmentModule.settingsLifecycleOwner. The
 * static proxy does the same with an explicit module and fragment, and both reject a null result.
 */
package chat.rocket.android.settings.di;

import android.arch.lifecycle.LifecycleOwner;

import chat.rocket.android.settings.ui.SettingsFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsFragmentModule_SettingsLifecycleOwnerFactory implements Factory<LifecycleOwner> {
  private final SettingsFragmentModule module;

  private final Provider<SettingsFragment> fragProvider;

  public SettingsFragmentModule_SettingsLifecycleOwnerFactory(SettingsFragmentModule module,
      Provider<SettingsFragment> fragProvider) {
    this.module = module;
    this.fragProvider = fragProvider;
  }

  @Override
  public LifecycleOwner get() {
    // The fragment is resolved on every call, and a null result from the module throws a
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.settingsLifecycleOwner(fragProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SettingsFragmentModule_SettingsLifecycleOwnerFactory create(SettingsFragmentModule module,
      Provider<SettingsFragment> fragProvider) {
    return new SettingsFragmentModule_SettingsLifecycleOwnerFactory(module, fragProvider);
  }

  /**
   * Proxies {@link SettingsFragmentModule#settingsLifecycleOwner(SettingsFragment)}.
   */
  public static LifecycleOwner proxySettingsLifecycleOwner(
      SettingsFragmentModule instance, SettingsFragment frag) {
    // Same null check as get, applied to a fragment the caller passes in instead of one from the
    // provider.
    return Preconditions.checkNotNull(instance.settingsLifecycleOwner(frag), "Cannot return null from a non-@Nullable @Provides method");
  }
}
