/*
 * Sets the presenter of a TwoFAFragment through Dagger: injectMembers takes a TwoFAPresenter from
 * the stored Provider and hands it to the static injectPresenter.
 */
package chat.rocket.android.authentication.twofactor.ui;

import chat.rocket.android.authentication.twofactor.presentation.TwoFAPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TwoFAFragment_MembersInjector implements MembersInjector<TwoFAFragment> {

  private final Provider<TwoFAPresenter> presenterProvider;

  public TwoFAFragment_MembersInjector(Provider<TwoFAPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TwoFAFragment> create(Provider<TwoFAPresenter> presenterProvider) {
    return new TwoFAFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TwoFAFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(TwoFAFragment instance, TwoFAPresenter presenter) {
    // Direct field write, so the fragment's presenter field must be non-private, and it is
    // overwritten if injection runs twice.
    instance.presenter = presenter;
  }

}
