/*
 * Supplies the LifecycleOwner binding by resolving a PasswordFragment and passing it to
 * PasswordFragmentModule.settingsLifecycleOwner, rejecting a null result. This is the same type
 * that the cancel strategy factory takes through its owner provider. The static create() and
 * proxySettingsLifecycleOwner() methods let callers build the factory or call the module method
 * directly with the same check.
 */
package chat.rocket.android.settings.password.di;

import android.arch.lifecycle.LifecycleOwner;

import chat.rocket.android.settings.password.ui.PasswordFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PasswordFragmentModule_SettingsLifecycleOwnerFactory
        implements Factory<LifecycleOwner> {
  private final PasswordFragmentModule module;

  private final Provider<PasswordFragment> fragProvider;

  public PasswordFragmentModule_SettingsLifecycleOwnerFactory(PasswordFragmentModule module,
      Provider<PasswordFragment> fragProvider) {
    this.module = module;
    this.fragProvider = fragProvider;
  }

  @Override
  public LifecycleOwner get() {
    // A null owner from the module throws a NullPointerException with this message rather than
    // reaching anything that depends on it.
    return Preconditions.checkNotNull(
        module.settingsLifecycleOwner(fragProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PasswordFragmentModule_SettingsLifecycleOwnerFactory create(
      PasswordFragmentModule module, Provider<PasswordFragment> fragProvider) {
    return new PasswordFragmentModule_SettingsLifecycleOwnerFactory(module, fragProvider);
  }

  /**
   * Proxies {@link PasswordFragmentModule#settingsLifecycleOwner(PasswordFragment)}.
   */
  public static LifecycleOwner proxySettingsLifecycleOwner(
      PasswordFragmentModule instance, PasswordFragment frag) {
    return Preconditions.checkNotNull(
        instance.settingsLifecycleOwner(frag),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
