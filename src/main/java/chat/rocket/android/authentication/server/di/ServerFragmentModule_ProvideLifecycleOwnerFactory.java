/*
 * Gets a ServerFragment from its provider and asks the module's provideLifecycleOwner for the
 * LifecycleOwner built from it. The static proxy does the same with a fragment passed in directly.
 */
package chat.rocket.android.authentication.server.di;

import android.arch.lifecycle.LifecycleOwner;

import chat.rocket.android.authentication.server.ui.ServerFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServerFragmentModule_ProvideLifecycleOwnerFactory
    implements Factory<LifecycleOwner> {
  private final ServerFragmentModule module;

  private final Provider<ServerFragment> fragProvider;

  public ServerFragmentModule_ProvideLifecycleOwnerFactory(
      ServerFragmentModule module, Provider<ServerFragment> fragProvider) {
    this.module = module;
    this.fragProvider = fragProvider;
  }

  @Override
  public LifecycleOwner get() {
    // The fragment is looked up again on each get(). A null from the module is turned into a
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideLifecycleOwner(fragProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServerFragmentModule_ProvideLifecycleOwnerFactory create(
      ServerFragmentModule module, Provider<ServerFragment> fragProvider) {
    return new ServerFragmentModule_ProvideLifecycleOwnerFactory(module, fragProvider);
  }

  public static LifecycleOwner proxyProvideLifecycleOwner(
      ServerFragmentModule instance, ServerFragment frag) {
    // There is no provider here, so the caller decides which fragment and which module instance
    // are used.
    return Preconditions.checkNotNull(
        instance.provideLifecycleOwner(frag),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
