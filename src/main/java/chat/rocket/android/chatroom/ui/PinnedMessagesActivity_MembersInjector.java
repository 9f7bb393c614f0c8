/*
 * Supplies a PinnedMessagesActivity with the dispatching injector it keeps for its fragments,
 * taking it from one provider on each injectMembers call and writing it into the activity's field
 * through a static setter.
 */
package chat.rocket.android.chatroom.ui;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class PinnedMessagesActivity_MembersInjector
    implements MembersInjector<PinnedMessagesActivity> {
  /**
   * Held as a provider so the injector is resolved only when injectMembers runs, not when this
   * object is built.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>>
      fragmentDispatchingAndroidInjectorProvider;

  public PinnedMessagesActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider) {
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
  }

  public static MembersInjector<PinnedMessagesActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider) {
    return new PinnedMessagesActivity_MembersInjector(
        fragmentDispatchingAndroidInjectorProvider);
  }

  @Override
  public void injectMembers(PinnedMessagesActivity instance) {
    injectFragmentDispatchingAndroidInjector(
        instance, fragmentDispatchingAndroidInjectorProvider.get());
  }

  /**
   * Plain field assignment with no null check: passing null leaves the activity without a fragment
   * injector.
   */
  public static void injectFragmentDispatchingAndroidInjector(
      PinnedMessagesActivity instance,
      DispatchingAndroidInjector<Fragment> fragmentDispatchingAndroidInjector) {
    instance.fragmentDispatchingAndroidInjector = fragmentDispatchingAndroidInjector;
  }
}
