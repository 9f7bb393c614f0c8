/*
 * Fills the injectable fields of a ChatRoomsActivity: the activity and fragment dispatching
 * injectors and its MainPresenter. injectMembers pulls one value from each provider and writes it
 * through a static setter, one field at a time in that order. The static setters assign fields on
 * the activity directly, so each can also be called on its own with a value obtained elsewhere.
 */
package chat.rocket.android.main.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;

import chat.rocket.android.main.presentation.MainPresenter;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class ChatRoomsActivity_MembersInjector implements MembersInjector<ChatRoomsActivity> {
  private final Provider<DispatchingAndroidInjector<Activity>>
      activityDispatchingAndroidInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>>
      fragmentDispatchingAndroidInjectorProvider;

  private final Provider<MainPresenter> presenterProvider;

  public ChatRoomsActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> activityDispatchingAndroidInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<MainPresenter> presenterProvider) {
    this.activityDispatchingAndroidInjectorProvider = activityDispatchingAndroidInjectorProvider;
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ChatRoomsActivity> create(
      Provider<DispatchingAndroidInjector<Activity>> activityDispatchingAndroidInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<MainPresenter> presenterProvider) {
    return new ChatRoomsActivity_MembersInjector(
        activityDispatchingAndroidInjectorProvider,
        fragmentDispatchingAndroidInjectorProvider,
        presenterProvider);
  }

  @Override
  public void injectMembers(ChatRoomsActivity instance) {
    // The three assignments run in order, and the presenter provider is queried last, so the
    // presenter is obtained only after both dispatching injectors are already set on the instance.
    injectActivityDispatchingAndroidInjector(
        instance, activityDispatchingAndroidInjectorProvider.get());
    injectFragmentDispatchingAndroidInjector(
        instance, fragmentDispatchingAndroidInjectorProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectActivityDispatchingAndroidInjector(
      ChatRoomsActivity instance,
      DispatchingAndroidInjector<Activity> activityDispatchingAndroidInjector) {
    // Writes straight to the field, so the field must be reachable from this package and cannot be
    // private.
    instance.activityDispatchingAndroidInjector = activityDispatchingAndroidInjector;
  }

  public static void injectFragmentDispatchingAndroidInjector(
      ChatRoomsActivity instance,
      DispatchingAndroidInjector<Fragment> fragmentDispatchingAndroidInjector) {
    instance.fragmentDispatchingAndroidInjector = fragmentDispatchingAndroidInjector;
  }

  /**
   * Overwrites any presenter the activity already holds; calling injectMembers again replaces it
   * with whatever the provider returns next.
   */
  public static void injectPresenter(ChatRoomsActivity instance, MainPresenter presenter) {
    instance.presenter = presenter;
  }
}
