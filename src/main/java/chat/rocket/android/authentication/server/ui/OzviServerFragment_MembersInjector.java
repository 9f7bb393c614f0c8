/*
 * Sets the presenter of an OzviServerFragment through Dagger: injectMembers asks the stored
 * Provider for an OzviServerPresenter and passes it to the static injectPresenter.
 */
package chat.rocket.android.authentication.server.ui;

import chat.rocket.android.authentication.server.presentation.OzviServerPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OzviServerFragment_MembersInjector implements MembersInjector<OzviServerFragment> {

  private final Provider<OzviServerPresenter> presenterProvider;

  public OzviServerFragment_MembersInjector(Provider<OzviServerPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<OzviServerFragment> create(Provider<OzviServerPresenter> presenterProvider) {
    return new OzviServerFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(OzviServerFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(OzviServerFragment instance, OzviServerPresenter presenter) {
    // Plain field assignment, so the fragment's presenter field must be visible within this
    // package, and it is replaced on each injection.
    instance.presenter = presenter;
  }
}
