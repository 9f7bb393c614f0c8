/*
 * Declares, through Dagger Android annotations, that a MembersFragment is injected by an
 * AndroidInjector built from MembersFragmentSubcomponent.Builder and keyed by the fragment class
 * under FragmentKey.
 */
package chat.rocket.android.members.di;

import android.support.v4.app.Fragment;

import chat.rocket.android.members.ui.MembersFragment;

import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;

public abstract class MembersFragmentProvider_ProvideMembersFragment {
  /**
   * The private constructor keeps this abstract holder from being instantiated; it only carries
   * declarations.
   */
  private MembersFragmentProvider_ProvideMembersFragment() {}

  @FragmentKey(MembersFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      MembersFragmentSubcomponent.Builder builder);

  public interface MembersFragmentSubcomponent extends AndroidInjector<MembersFragment> {
    abstract class Builder extends AndroidInjector.Builder<MembersFragment> {
    }
  }
}
