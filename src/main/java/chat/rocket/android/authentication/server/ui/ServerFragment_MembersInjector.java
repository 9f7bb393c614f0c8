/*
 * Sets the presenter of a ServerFragment through Dagger: injectMembers gets a ServerPresenter from
 * the stored Provider and passes it to the static injectPresenter, which can also be called
 * directly with a ready presenter.
 */
package chat.rocket.android.authentication.server.ui;

import chat.rocket.android.authentication.server.presentation.ServerPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServerFragment_MembersInjector implements MembersInjector<ServerFragment> {

  private final Provider<ServerPresenter> presenterProvider;

  public ServerFragment_MembersInjector(Provider<ServerPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ServerFragment> create(Provider<ServerPresenter> presenterProvider) {
    return new ServerFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ServerFragment instance) {
    // Calls get() again on each injection, and nothing is kept between calls.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ServerFragment instance, ServerPresenter presenter) {
    instance.presenter = presenter;
  }

}
