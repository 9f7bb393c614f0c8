/*
 * Supplies the ServerView for a ServerFragment by handing the fragment from its provider to the
 * module's serverView method. A static proxy allows direct calls.
 */
package chat.rocket.android.authentication.server.di;

import chat.rocket.android.authentication.server.presentation.ServerView;
import chat.rocket.android.authentication.server.ui.ServerFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServerFragmentModule_ServerViewFactory implements Factory<ServerView> {
  private final ServerFragmentModule module;

  private final Provider<ServerFragment> fragProvider;

  public ServerFragmentModule_ServerViewFactory(
      ServerFragmentModule module, Provider<ServerFragment> fragProvider) {
    this.module = module;
    this.fragProvider = fragProvider;
  }

  @Override
  public ServerView get() {
    // If the module returns null, this fails with a NullPointerException and the message below, so
    // consumers of ServerView never receive null.
    return Preconditions.checkNotNull(
        module.serverView(fragProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerFragmentModule_ServerViewFactory create(
      ServerFragmentModule module, Provider<ServerFragment> fragProvider) {
    return new ServerFragmentModule_ServerViewFactory(module, fragProvider);
  }

  public static ServerView proxyServerView(ServerFragmentModule instance, ServerFragment frag) {
    // Takes the module and the fragment as plain arguments, skipping the provider lookup.
    return Preconditions.checkNotNull(
        instance.serverView(frag), "Cannot return null from a non-@Nullable @Provides method");
  }
}
