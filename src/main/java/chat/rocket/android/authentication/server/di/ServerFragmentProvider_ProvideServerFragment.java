/*
 * Registers a subcomponent that injects ServerFragment instances. It is keyed by the fragment
 * class, so dagger.android can find the right injector factory for that fragment.
 */
package chat.rocket.android.authentication.server.di;

import android.support.v4.app.Fragment;

import chat.rocket.android.authentication.server.ui.ServerFragment;

import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;

/**
 * This is the module that provides bindings for {@link ServerFragmentSubcomponent}.
 */
public abstract class ServerFragmentProvider_ProvideServerFragment {
  /**
   * Private so the class is never instantiated. It is only read for its bindings.
   */
  private ServerFragmentProvider_ProvideServerFragment() {}

  /**
   * The key ties ServerFragment.class to the subcomponent's Builder.
   */
  @FragmentKey(ServerFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    ServerFragmentSubcomponent.Builder builder);

  /**
   * Subcomponent to inject {@link ServerFragment}.
   */
  public interface ServerFragmentSubcomponent extends AndroidInjector<ServerFragment> {
    abstract class Builder extends AndroidInjector.Builder<ServerFragment> {}
  }
}
