/*
 * Fills the presenter field of an already created LoginFragment, taking a presenter from the
 * provider on each injectMembers call.
 */
package chat.rocket.android.authentication.login.ui;

import chat.rocket.android.authentication.login.presentation.LoginPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<LoginPresenter> presenterProvider;

  public LoginFragment_MembersInjector(Provider<LoginPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LoginFragment> create(Provider<LoginPresenter> presenterProvider) {
    return new LoginFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(LoginFragment instance, LoginPresenter presenter) {
    // Assigned directly from another class, so the fragment's presenter field must stay visible to
    // this package. The static form also lets a caller set a presenter it already holds.
    instance.presenter = presenter;
  }
}
