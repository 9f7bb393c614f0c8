/*
 * Builds a ServerView by resolving the fragment from fragProvider and passing it to the module's
 * serverView method. Both presenter factories in this package take a provider of this same type.
 */
package chat.rocket.android.authentication.server.di.ozviservermodules;

import chat.rocket.android.authentication.server.presentation.ServerView;
import chat.rocket.android.authentication.server.ui.OzviServerFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OzviServerFragmentModule_ServerViewFactory implements Factory<ServerView> {
  private final OzviServerFragmentModule module;

  private final Provider<OzviServerFragment> fragProvider;

  public OzviServerFragmentModule_ServerViewFactory(
      OzviServerFragmentModule module,
      Provider<OzviServerFragment> fragProvider) {
    this.module = module;
    this.fragProvider = fragProvider;
  }

  /**
   * The fragment is resolved per call. A null ServerView from the module makes checkNotNull throw
   * a NullPointerException with the message shown.
   */
  @Override
  public ServerView get() {
    return Preconditions.checkNotNull(module.serverView(fragProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OzviServerFragmentModule_ServerViewFactory create(
      OzviServerFragmentModule module,
      Provider<OzviServerFragment> fragProvider) {
    return new OzviServerFragmentModule_ServerViewFactory(module, fragProvider);
  }

  /**
   * Takes a fragment already in hand, bypassing fragProvider.
   */
  public static ServerView proxyServerView(OzviServerFragmentModule instance, OzviServerFragment frag) {
    return Preconditions.checkNotNull(instance.serverView(frag), "Cannot return null from a non-@Nullable @Provides method");
  }
}
