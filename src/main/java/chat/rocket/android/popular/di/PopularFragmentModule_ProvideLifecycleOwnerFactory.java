/*
 * Adapts PopularFragmentModule.provideLifecycleOwner into a Dagger Factory for LifecycleOwner.
 * get() fetches the fragment from its provider, asks the module to turn it into a lifecycle owner
 * and rejects a null result. The static proxy does the same for a caller that already has the
 * module and the fragment in hand.
 */
package chat.rocket.android.popular.di;

import android.arch.lifecycle.LifecycleOwner;

import chat.rocket.android.popular.ui.PopularFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PopularFragmentModule_ProvideLifecycleOwnerFactory implements Factory<LifecycleOwner> {
  private final PopularFragmentModule module;

  private final Provider<PopularFragment> fragProvider;

  public PopularFragmentModule_ProvideLifecycleOwnerFactory(
      PopularFragmentModule module,
      Provider<PopularFragment> fragProvider) {
    this.module = module;
    this.fragProvider = fragProvider;
  }

  @Override
  public LifecycleOwner get() {
    // A null from the module becomes a NullPointerException with this message instead of being
    // handed on to whatever depends on the LifecycleOwner.
    return Preconditions.checkNotNull(module.provideLifecycleOwner(fragProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PopularFragmentModule_ProvideLifecycleOwnerFactory create(
      PopularFragmentModule module,
      Provider<PopularFragment> fragProvider) {
    return new PopularFragmentModule_ProvideLifecycleOwnerFactory(module, fragProvider);
  }

  public static LifecycleOwner proxyProvideLifecycleOwner(PopularFragmentModule instance,
      PopularFragment frag) {
    return Preconditions.checkNotNull(instance.provideLifecycleOwner(frag), "Cannot return null from a non-@Nullable @Provides method");
  }
}
