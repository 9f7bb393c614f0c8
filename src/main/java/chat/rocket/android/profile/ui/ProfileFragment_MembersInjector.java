/*
 * Fills the presenter field of an existing ProfileFragment. injectMembers fetches one presenter
 * from the provider per call and hands it to injectPresenter, which can also be called directly
 * with a presenter already in hand.
 */
package chat.rocket.android.profile.ui;

import chat.rocket.android.profile.presentation.ProfilePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<ProfilePresenter> presenterProvider;

  public ProfileFragment_MembersInjector(Provider<ProfilePresenter> presenterProvider) {  
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ProfileFragment> create(
      Provider<ProfilePresenter> presenterProvider) {  
    return new ProfileFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {  
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      ProfileFragment instance, ProfilePresenter presenter) {
    // Writes the field directly, so presenter must be visible from this package. Any earlier value
    // is replaced.
    instance.presenter = presenter;
  }
}
