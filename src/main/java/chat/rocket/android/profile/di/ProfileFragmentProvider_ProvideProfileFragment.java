/*
 * Registers the factory that builds a ProfileFragmentSubcomponent under the ProfileFragment class
 * key. Android fragment injection uses that key to find the injector for a ProfileFragment.
 */
package chat.rocket.android.profile.di;

import android.support.v4.app.Fragment;

import chat.rocket.android.profile.ui.ProfileFragment;

import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;

public abstract class ProfileFragmentProvider_ProvideProfileFragment {
  /**
   * The private constructor keeps the class from being instantiated from outside, since it only
   * holds the abstract binding.
   */
  private ProfileFragmentProvider_ProvideProfileFragment() {}

  @FragmentKey(ProfileFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment>
      bindAndroidInjectorFactory(ProfileFragmentSubcomponent.Builder builder);

  public interface ProfileFragmentSubcomponent
      extends AndroidInjector<ProfileFragment> {
    abstract class Builder extends AndroidInjector.Builder<ProfileFragment> {}
  }
}
