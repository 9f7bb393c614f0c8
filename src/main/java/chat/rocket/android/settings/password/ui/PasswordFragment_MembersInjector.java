/*
 * Sets the presenter field of PasswordFragment: injectMembers() resolves a presenter from the
 * provider and hands it to the static injectPresenter(), which assigns the field directly.
 */
package chat.rocket.android.settings.password.ui;

import chat.rocket.android.settings.password.presentation.PasswordPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PasswordFragment_MembersInjector implements MembersInjector<PasswordFragment> {
  private final Provider<PasswordPresenter> presenterProvider;

  public PasswordFragment_MembersInjector(Provider<PasswordPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PasswordFragment> create(
      Provider<PasswordPresenter> presenterProvider) {
    return new PasswordFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PasswordFragment instance) {
    // If the provider builds a new presenter per call, as PasswordPresenter_Factory does, each
    // injected fragment gets its own presenter.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(PasswordFragment instance, PasswordPresenter presenter) {
    instance.presenter = presenter;
  }
}
