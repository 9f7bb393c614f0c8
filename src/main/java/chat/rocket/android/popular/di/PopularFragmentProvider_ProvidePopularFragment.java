/*
 * Declares the Dagger Android binding for PopularFragment: the abstract method, keyed by the
 * fragment class, binds the subcomponent's Builder as the AndroidInjector.Factory used when a
 * PopularFragment is injected.
 */
package chat.rocket.android.popular.di;

import android.support.v4.app.Fragment;

import chat.rocket.android.popular.ui.PopularFragment;

import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;

public abstract class PopularFragmentProvider_ProvidePopularFragment {

  private PopularFragmentProvider_ProvidePopularFragment() {}

  @FragmentKey(PopularFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment>
      bindAndroidInjectorFactory(PopularFragmentSubcomponent.Builder builder);

  public interface PopularFragmentSubcomponent extends AndroidInjector<PopularFragment> {
    abstract class Builder extends AndroidInjector.Builder<PopularFragment> {}
  }
}
