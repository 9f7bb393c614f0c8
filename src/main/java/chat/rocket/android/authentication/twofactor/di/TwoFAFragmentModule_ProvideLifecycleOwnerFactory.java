/*
 * Supplies the LifecycleOwner for Dagger by handing the fragment from the stored Provider to
 * TwoFAFragmentModule.provideLifecycleOwner. get() resolves the fragment on every call, whereas
 * the static proxyProvideLifecycleOwner takes a fragment directly, and both wrap the result in a
 * null check.
 */
package chat.rocket.android.authentication.twofactor.di;

import android.arch.lifecycle.LifecycleOwner;

import chat.rocket.android.authentication.twofactor.ui.TwoFAFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TwoFAFragmentModule_ProvideLifecycleOwnerFactory implements Factory<LifecycleOwner> {

  private final TwoFAFragmentModule module;

  private final Provider<TwoFAFragment> fragProvider;

  public TwoFAFragmentModule_ProvideLifecycleOwnerFactory(TwoFAFragmentModule module,
      Provider<TwoFAFragment> fragProvider) {
    this.module = module;
    this.fragProvider = fragProvider;
  }

  @Override
  public LifecycleOwner get() {
    return Preconditions.checkNotNull(
        module.provideLifecycleOwner(fragProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TwoFAFragmentModule_ProvideLifecycleOwnerFactory create(TwoFAFragmentModule module,
      Provider<TwoFAFragment> fragProvider) {
    return new TwoFAFragmentModule_ProvideLifecycleOwnerFactory(module, fragProvider);
  }

  public static LifecycleOwner proxyProvideLifecycleOwner(TwoFAFragmentModule instance,
      TwoFAFragment frag) {
    // A null from the module raises a NullPointerException with the message below rather than
    // reaching any binding that depends on the owner.
    return Preconditions.checkNotNull(
        instance.provideLifecycleOwner(frag),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
