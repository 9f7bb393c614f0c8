/*
 * Ties OzviServerFragment to an injector subcomponent. The FragmentKey names the fragment's class
 * as the key under which the subcomponent's Builder is offered as its AndroidInjector.Factory.
 */
package chat.rocket.android.authentication.server.di.ozviservermodules;

import android.support.v4.app.Fragment;

import chat.rocket.android.authentication.server.ui.OzviServerFragment;

import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;

public abstract class OzviServerFragmentProvider_ProvideServerFragment {
  /**
   * The private constructor keeps the class from being instantiated; it only carries declarations.
   */
  private OzviServerFragmentProvider_ProvideServerFragment() {}

  @FragmentKey(OzviServerFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(OzviServerFragmentSubcomponent.Builder builder);

  public interface OzviServerFragmentSubcomponent extends AndroidInjector<OzviServerFragment> {
    abstract class Builder extends AndroidInjector.Builder<OzviServerFragment> {}
  }
}
