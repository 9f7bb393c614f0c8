package chat.rocket.android.chatroom.di;

import chat.rocket.android.chatroom.presentation.PinnedMessagesView;
import chat.rocket.android.chatroom.ui.PinnedMessagesFragment;

import dagger.a.c_2;
import dagger.a.f_2;

import javax.inject.Provider;

/**
 * Builds a PinnedMessagesView from the PinnedMessagesFragment by calling the module. The result
 * must be non-null, since the provides method is not marked nullable.
 */
public final class PinnedMessagesFragmentModule_ProvidePinnedMessagesViewFactory
    implements c_2<PinnedMessagesView> {
  private final PinnedMessagesFragmentModule module;

  private final Provider<PinnedMessagesFragment> fragProvider;

  public PinnedMessagesFragmentModule_ProvidePinnedMessagesViewFactory(
      PinnedMessagesFragmentModule module, Provider<PinnedMessagesFragment> fragProvider) {
    this.module = module;
    this.fragProvider = fragProvider;
  }

  @Override
  public PinnedMessagesView get() {
    // The fragment is fetched on each call, so every view comes from the fragment the provider
    // gives at that moment.
    return f_2.a(
        module.providePinnedMessagesView(fragProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PinnedMessagesFragmentModule_ProvidePinnedMessagesViewFactory create(
      PinnedMessagesFragmentModule module, Provider<PinnedMessagesFragment> fragProvider) {
    return new PinnedMessagesFragmentModule_ProvidePinnedMessagesViewFactory(
        module, fragProvider);
  }

  /**
   * Direct entry with the same null check, for callers that already hold the module and the
   * fragment.
   */
  public static PinnedMessagesView proxyProvidePinnedMessagesView(
      PinnedMessagesFragmentModule instance, PinnedMessagesFragment frag) {
    return f_2.a(
        instance.providePinnedMessagesView(frag),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
