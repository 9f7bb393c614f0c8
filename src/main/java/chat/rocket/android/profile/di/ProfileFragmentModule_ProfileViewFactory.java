/*
 * Supplies a ProfileView for injection by passing a ProfileFragment from its provider to
 * ProfileFragmentModule.profileView and rejecting a null result. The get() method looks up the
 * fragment each time it runs. proxyProfileView does the same with a module and fragment the caller
 * already holds.
 */
package chat.rocket.android.profile.di;

import chat.rocket.android.profile.presentation.ProfileView;
import chat.rocket.android.profile.ui.ProfileFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProfileFragmentModule_ProfileViewFactory implements Factory<ProfileView> {
  private final ProfileFragmentModule module;

  private final Provider<ProfileFragment> fragProvider;

  public ProfileFragmentModule_ProfileViewFactory(
      ProfileFragmentModule module, Provider<ProfileFragment> fragProvider) {  
    this.module = module;
    this.fragProvider = fragProvider;
  }

  @Override
  public ProfileView get() {  
    // The fragment provider is queried on every call, so no view is cached here. A null from
    // profileView makes checkNotNull throw a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.profileView(fragProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProfileFragmentModule_ProfileViewFactory create(
      ProfileFragmentModule module, Provider<ProfileFragment> fragProvider) {  
    return new ProfileFragmentModule_ProfileViewFactory(module, fragProvider);
  }

  /** Proxies {@link ProfileFragmentModule#profileView(ProfileFragment)}. */
  public static ProfileView proxyProfileView(
      ProfileFragmentModule instance, ProfileFragment frag) {
    return      Preconditions.checkNotNull(
        instance.profileView(frag), "Cannot return null from a non-@Nullable @Provides method");
  }
}
