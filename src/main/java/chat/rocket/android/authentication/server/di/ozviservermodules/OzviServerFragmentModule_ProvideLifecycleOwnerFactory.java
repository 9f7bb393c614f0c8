/*
 * Supplies a LifecycleOwner by resolving the fragment from fragProvider and passing it to the
 * module's provideLifecycleOwner, rejecting a null result.
 */
package chat.rocket.android.authentication.server.di.ozviservermodules;

import android.arch.lifecycle.LifecycleOwner;

import chat.rocket.android.authentication.server.ui.OzviServerFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OzviServerFragmentModule_ProvideLifecycleOwnerFactory
    implements Factory<LifecycleOwner> {
  private final OzviServerFragmentModule module;

  private final Provider<OzviServerFragment> fragProvider;

  public OzviServerFragmentModule_ProvideLifecycleOwnerFactory(
      OzviServerFragmentModule module,
      Provider<OzviServerFragment> fragProvider) {
    this.module = module;
    this.fragProvider = fragProvider;
  }

  /**
   * The fragment is resolved on each call rather than stored at construction. A null owner from
   * the module makes checkNotNull throw a NullPointerException with the message below.
   */
  @Override
  public LifecycleOwner get() {
    return Preconditions.checkNotNull(module.provideLifecycleOwner(fragProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OzviServerFragmentModule_ProvideLifecycleOwnerFactory create(
      OzviServerFragmentModule module,
      Provider<OzviServerFragment> fragProvider) {
    return new OzviServerFragmentModule_ProvideLifecycleOwnerFactory(module, fragProvider);
  }

  /**
   * Makes the same module call as get() but with a fragment the caller already holds, skipping
   * fragProvider. The null check still applies.
   */
  public static LifecycleOwner proxyProvideLifecycleOwner(
      OzviServerFragmentModule instance,
      OzviServerFragment frag) {
    return Preconditions.checkNotNull(instance.provideLifecycleOwner(frag), "Cannot return null from a non-@Nullable @Provides method");
  }
}
