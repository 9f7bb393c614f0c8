/*
 * Supplies the PasswordView binding to Dagger by passing the fragment from the fragment provider
 * to PasswordFragmentModule.passwordView. The get() method and the static proxyPasswordView() both
 * reject a null result, and create() only wraps its two arguments.
 */
package chat.rocket.android.settings.password.di;

import chat.rocket.android.settings.password.presentation.PasswordView;
import chat.rocket.android.settings.password.ui.PasswordFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PasswordFragmentModule_PasswordViewFactory
        implements Factory<PasswordView> {
  private final PasswordFragmentModule module;

  private final Provider<PasswordFragment> fragProvider;

  public PasswordFragmentModule_PasswordViewFactory(PasswordFragmentModule module,
      Provider<PasswordFragment> fragProvider) {
    this.module = module;
    this.fragProvider = fragProvider;
  }

  @Override
  public PasswordView get() {
    // The fragment provider is queried on every get(), so each call may resolve a fresh fragment.
    // A null view from the module throws a NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(
        module.passwordView(fragProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PasswordFragmentModule_PasswordViewFactory create(
      PasswordFragmentModule module, Provider<PasswordFragment> fragProvider) {
    return new PasswordFragmentModule_PasswordViewFactory(module, fragProvider);
  }

  /** Proxies {@link PasswordFragmentModule#passwordView(PasswordFragment)}. */
  public static PasswordView proxyPasswordView(
      PasswordFragmentModule instance, PasswordFragment frag) {
    return Preconditions.checkNotNull(
        instance.passwordView(frag), "Cannot return null from a non-@Nullable @Provides method");
  }
}
