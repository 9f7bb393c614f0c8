/*
 * Injects a MembersPresenter into the presenter field of a MembersFragment: injectMembers takes
 * one presenter from the provider and hands it to the static injectPresenter, which assigns the
 * field directly.
 */
package chat.rocket.android.members.ui;

import chat.rocket.android.members.presentation.MembersPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MembersFragment_MembersInjector implements MembersInjector<MembersFragment> {
  private final Provider<MembersPresenter> presenterProvider;

  public MembersFragment_MembersInjector(Provider<MembersPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MembersFragment> create(Provider<MembersPresenter> presenterProvider) {
    return new MembersFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MembersFragment instance) {
    // The provider is called on every injection, so injecting the same fragment twice replaces its
    // presenter with whatever the provider returns at that time.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(MembersFragment instance, MembersPresenter presenter) {
    instance.presenter = presenter;
  }
}
