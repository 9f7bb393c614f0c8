/*
 * Fills the two injected fields of an AuthenticationActivity: a dispatcher for fragment injection
 * and its presenter. The providers are fixed at construction, and each injectMembers call takes
 * one fresh value from each and hands it to the matching static setter. The static setters can
 * also be called on their own with values the caller already holds. They write the fields
 * directly, so those fields must be reachable from this package.
 */
package chat.rocket.android.authentication.ui;

import android.support.v4.app.Fragment;

import chat.rocket.android.authentication.presentation.AuthenticationPresenter;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class AuthenticationActivity_MembersInjector
    implements MembersInjector<AuthenticationActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>>
      fragmentDispatchingAndroidInjectorProvider;

  private final Provider<AuthenticationPresenter> presenterProvider;

  public AuthenticationActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<AuthenticationPresenter> presenterProvider) {
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AuthenticationActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<AuthenticationPresenter> presenterProvider) {
    return new AuthenticationActivity_MembersInjector(
        fragmentDispatchingAndroidInjectorProvider, presenterProvider);
  }

  @Override
  public void injectMembers(AuthenticationActivity instance) {
    // The fragment dispatcher is set before the presenter, but neither setter reads the other
    // field, so the shown code does not depend on this order. Each call replaces any earlier
    // value.
    injectFragmentDispatchingAndroidInjector(
        instance, fragmentDispatchingAndroidInjectorProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectFragmentDispatchingAndroidInjector(
      AuthenticationActivity instance,
      DispatchingAndroidInjector<Fragment> fragmentDispatchingAndroidInjector) {
    // A plain assignment with no null check, so passing null clears the field rather than failing
    // here.
    instance.fragmentDispatchingAndroidInjector = fragmentDispatchingAndroidInjector;
  }

  public static void injectPresenter(
      AuthenticationActivity instance, AuthenticationPresenter presenter) {
    instance.presenter = presenter;
  }
}
