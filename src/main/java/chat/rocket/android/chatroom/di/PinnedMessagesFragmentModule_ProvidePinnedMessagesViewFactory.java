package chat.rocket.android.chatroom.di;

import chat.rocket.android.chatroom.presentation.PinnedMessagesView;
import chat.rocket.android.chatroom.ui.PinnedMessagesFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides the PinnedMessagesView by passing the PinnedMessagesFragment to the module's
 * providePinnedMessagesView. Presentation code can then receive the view interface rather than the
 * fragment. Each get() repeats the provider lookup and module call with no caching, and a null
 * view from the module causes an immediate NullPointerException.
 */
public final class PinnedMessagesFragmentModule_ProvidePinnedMessagesViewFactory
    implements Factory<PinnedMessagesView> {
  private final PinnedMessagesFragmentModule module;

  private final Provider<PinnedMessagesFragment> fragProvider;

  public PinnedMessagesFragmentModule_ProvidePinnedMessagesViewFactory(
      PinnedMessagesFragmentModule module, Provider<PinnedMessagesFragment> fragProvider) {
    this.module = module;
    this.fragProvider = fragProvider;
  }

  @Override
  public PinnedMessagesView get() {
    // The fragment is taken fresh from fragProvider on every call. Which fragment backs the view
    // therefore depends on that provider's scoping.
    return Preconditions.checkNotNull(
        module.providePinnedMessagesView(fragProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PinnedMessagesFragmentModule_ProvidePinnedMessagesViewFactory create(
      PinnedMessagesFragmentModule module, Provider<PinnedMessagesFragment> fragProvider) {
    return new PinnedMessagesFragmentModule_ProvidePinnedMessagesViewFactory(
        module, fragProvider);
  }

  /**
   * Callers holding a module and fragment can get the view here without providers. The same null
   * check applies to what the module returns.
   */
  public static PinnedMessagesView proxyProvidePinnedMessagesView(
      PinnedMessagesFragmentModule instance, PinnedMessagesFragment frag) {
    return Preconditions.checkNotNull(
        instance.providePinnedMessagesView(frag),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
