package chat.rocket.android.popular.di;

import android.arch.lifecycle.e_2;

import chat.rocket.android.popular.ui.PopularFragment;

import dagger.a.c_2;
import dagger.a.f_2;

import javax.inject.Provider;

/**
 * Obtains the lifecycle owner through the module's provideLifecycleOwner method, passing it the
 * PopularFragment from the provider.
 */
public final class PopularFragmentModule_ProvideLifecycleOwnerFactory implements c_2<e_2> {
  private final PopularFragmentModule module;

  private final Provider<PopularFragment> fragProvider;

  public PopularFragmentModule_ProvideLifecycleOwnerFactory(
      PopularFragmentModule module,
      Provider<PopularFragment> fragProvider) {
    this.module = module;
    this.fragProvider = fragProvider;
  }

  /**
   * The message states the rule that provideLifecycleOwner must not return null. The fragment is
   * fetched from the provider on each call.
   */
  @Override
  public e_2 get() {
    return f_2.a(module.provideLifecycleOwner(fragProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PopularFragmentModule_ProvideLifecycleOwnerFactory create(
      PopularFragmentModule module,
      Provider<PopularFragment> fragProvider) {
    return new PopularFragmentModule_ProvideLifecycleOwnerFactory(module, fragProvider);
  }

  /**
   * Same as get(), but it takes an explicit module and fragment instead of the stored provider.
   */
  public static e_2 proxyProvideLifecycleOwner(PopularFragmentModule instance,
      PopularFragment frag) {
    return f_2.a(instance.provideLifecycleOwner(frag), "Cannot return null from a non-@Nullable @Provides method");
  }
}
