/*
 * Adapts PopularFragmentModule.popularView into a Dagger Factory. get() takes the fragment from
 * its provider, passes it to the module and rejects a null result. proxyPopularView makes the same
 * module call with the same null check for a caller that already holds a module and a fragment,
 * without going through the provider.
 */
package chat.rocket.android.popular.di;

import chat.rocket.android.popular.presentation.PopularView;
import chat.rocket.android.popular.ui.PopularFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PopularFragmentModule_PopularViewFactory implements Factory<PopularView> {
  private final PopularFragmentModule module;

  private final Provider<PopularFragment> fragProvider;

  public PopularFragmentModule_PopularViewFactory(
      PopularFragmentModule module,
      Provider<PopularFragment> fragProvider) {
    this.module = module;
    this.fragProvider = fragProvider;
  }

  @Override
  public PopularView get() {
    // checkNotNull throws a NullPointerException carrying this message if the module returns null,
    // because the binding is not marked @Nullable.
    return Preconditions.checkNotNull(module.popularView(fragProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PopularFragmentModule_PopularViewFactory create(
      PopularFragmentModule module,
      Provider<PopularFragment> fragProvider) {
    return new PopularFragmentModule_PopularViewFactory(module, fragProvider);
  }

  public static PopularView proxyPopularView(PopularFragmentModule instance,
      PopularFragment frag) {
    return Preconditions.checkNotNull(instance.popularView(frag), "Cannot return null from a non-@Nullable @Provides method");
  }
}
