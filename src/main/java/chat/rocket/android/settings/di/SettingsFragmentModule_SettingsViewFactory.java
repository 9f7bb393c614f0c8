/*
 * Provides the SettingsView for injection by passing a SettingsFragment from its provider to
 * SettingsFragmentModule.settingsView. get resolves the fragment through the stored provider,
 * while the static proxy takes the module and fragment directly; both throw when the module
 * returns null.
 */
package chat.rocket.android.settings.di;

import chat.rocket.android.settings.presentation.SettingsView;
import chat.rocket.android.settings.ui.SettingsFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsFragmentModule_SettingsViewFactory implements Factory<SettingsView> {
  private final SettingsFragmentModule module;

  private final Provider<SettingsFragment> fragProvider;

  public SettingsFragmentModule_SettingsViewFactory(SettingsFragmentModule module,
      Provider<SettingsFragment> fragProvider) {
    this.module = module;
    this.fragProvider = fragProvider;
  }

  @Override
  public SettingsView get() {
    // Each call resolves the fragment provider again, and a null view from the module raises a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.settingsView(fragProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SettingsFragmentModule_SettingsViewFactory create(SettingsFragmentModule module,
      Provider<SettingsFragment> fragProvider) {
    return new SettingsFragmentModule_SettingsViewFactory(module, fragProvider);
  }

  /**
   * Proxies {@link SettingsFragmentModule#settingsView(SettingsFragment)}.
   */
  public static SettingsView proxySettingsView(
      SettingsFragmentModule instance, SettingsFragment frag) {
    // Mirrors get without a provider, so the caller supplies the fragment and receives the same
    // null check.
    return Preconditions.checkNotNull(instance.settingsView(frag), "Cannot return null from a non-@Nullable @Provides method");
  }
}
