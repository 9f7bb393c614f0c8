/*
 * Writes a PinnedMessagesPresenter into a PinnedMessagesFragment's presenter field; injectMembers
 * fetches the presenter from the stored provider and passes it to the static setter, which can
 * also be used on its own.
 */
package chat.rocket.android.chatroom.ui;

import chat.rocket.android.chatroom.presentation.PinnedMessagesPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class PinnedMessagesFragment_MembersInjector
    implements MembersInjector<PinnedMessagesFragment> {
  private final Provider<PinnedMessagesPresenter> presenterProvider;

  public PinnedMessagesFragment_MembersInjector(
      Provider<PinnedMessagesPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PinnedMessagesFragment> create(
      Provider<PinnedMessagesPresenter> presenterProvider) {
    return new PinnedMessagesFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PinnedMessagesFragment instance) {
    // One provider call per injection, so injecting the same fragment twice replaces the earlier
    // presenter with whatever the provider returns next.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      PinnedMessagesFragment instance, PinnedMessagesPresenter presenter) {
    instance.presenter = presenter;
  }
}
