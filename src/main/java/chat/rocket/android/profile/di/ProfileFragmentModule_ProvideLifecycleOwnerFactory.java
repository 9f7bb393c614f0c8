/*
 * Supplies a LifecycleOwner by passing a ProfileFragment from its provider to
 * ProfileFragmentModule.provideLifecycleOwner and failing on a null result. get() looks up the
 * fragment each time it runs, while proxyProvideLifecycleOwner takes the module and fragment as
 * arguments.
 */
package chat.rocket.android.profile.di;

import android.arch.lifecycle.LifecycleOwner;

import chat.rocket.android.profile.ui.ProfileFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProfileFragmentModule_ProvideLifecycleOwnerFactory implements Factory<LifecycleOwner> {
  private final ProfileFragmentModule module;

  private final Provider<ProfileFragment> fragProvider;

  public ProfileFragmentModule_ProvideLifecycleOwnerFactory(
      ProfileFragmentModule module, Provider<ProfileFragment> fragProvider) {  
    this.module = module;
    this.fragProvider = fragProvider;
  }

  @Override
  public LifecycleOwner get() {  
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // method returns null, so a caller of get() never receives a null owner. A new fragment lookup
    // happens on every call.
    return Preconditions.checkNotNull(
        module.provideLifecycleOwner(fragProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProfileFragmentModule_ProvideLifecycleOwnerFactory create(
      ProfileFragmentModule module, Provider<ProfileFragment> fragProvider) {  
    return new ProfileFragmentModule_ProvideLifecycleOwnerFactory(module, fragProvider);
  }

  /**
   * Proxies {@link ProfileFragmentModule#provideLifecycleOwner(ProfileFragment)}.
   */
  public static LifecycleOwner proxyProvideLifecycleOwner(
      ProfileFragmentModule instance, ProfileFragment frag) {
    return      Preconditions.checkNotNull(
        instance.provideLifecycleOwner(frag),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
