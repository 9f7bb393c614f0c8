/*
 * Declares a per-PinnedMessagesFragment injector subcomponent and binds its builder as the
 * injector factory for that fragment class. The private constructor means the class only carries
 * these declarations and is never instantiated.
 */
package chat.rocket.android.chatroom.di;

import android.support.v4.app.Fragment;

import chat.rocket.android.chatroom.ui.PinnedMessagesFragment;

import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;

public abstract class PinnedMessagesFragmentProvider_ProvidePinnedMessageFragment {
  private PinnedMessagesFragmentProvider_ProvidePinnedMessageFragment() {}

  /**
   * Keyed by PinnedMessagesFragment.class, so injecting a PinnedMessagesFragment resolves to this
   * builder.
   */
  @FragmentKey(PinnedMessagesFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(PinnedMessagesFragmentSubcomponent.Builder builder);

  public interface PinnedMessagesFragmentSubcomponent extends AndroidInjector<PinnedMessagesFragment> {
    /**
     * This builder yields the AndroidInjector that fills a PinnedMessagesFragment's injected
     * members.
     */
    abstract class Builder extends AndroidInjector.Builder<PinnedMessagesFragment> {}
  }
}
