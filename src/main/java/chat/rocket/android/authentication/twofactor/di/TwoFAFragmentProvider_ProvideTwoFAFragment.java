package chat.rocket.android.authentication.twofactor.di;

import android.support.v4.app.Fragment;

import chat.rocket.android.authentication.twofactor.ui.TwoFAFragment;

import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;

/**
 * This abstract class is needed by Dagger 2 at compile time, to generate the required subcomponents
 * for Android.
 */
public abstract class TwoFAFragmentProvider_ProvideTwoFAFragment {
  /**
   * A private constructor and an abstract class: this type is only a declaration holder and is
   * never instantiated.
   */
  private TwoFAFragmentProvider_ProvideTwoFAFragment() {}

  /**
   * Maps TwoFAFragment to its subcomponent builder, so the framework's injector for that fragment
   * class uses this subcomponent.
   */
  @FragmentKey(TwoFAFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      TwoFAFragmentSubcomponent.Builder builder);

  public interface TwoFAFragmentSubcomponent extends AndroidInjector<TwoFAFragment> {
    abstract class Builder extends AndroidInjector.Builder<TwoFAFragment> {}
  }

}
