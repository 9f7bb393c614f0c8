package chat.rocket.android.authentication.server.di.ozviservermodules;

import android.arch.lifecycle.e_2;

import chat.rocket.android.authentication.server.ui.OzviServerFragment;

import dagger.a.c_2;
import dagger.a.f_2;

import javax.inject.Provider;

public final class OzviServerFragmentModule_ProvideLifecycleOwnerFactory
    implements c_2<e_2> {
  private final OzviServerFragmentModule module;

  private final Provider<OzviServerFragment> fragProvider;

  public OzviServerFragmentModule_ProvideLifecycleOwnerFactory(
      OzviServerFragmentModule module,
      Provider<OzviServerFragment> fragProvider) {
    this.module = module;
    this.fragProvider = fragProvider;
  }

  @Override
  public e_2 get() {
    // A fresh fragment is requested on each call and passed to the module; a null lifecycle owner
    // is rejected with the message.
    return f_2.a(module.provideLifecycleOwner(fragProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OzviServerFragmentModule_ProvideLifecycleOwnerFactory create(
      OzviServerFragmentModule module,
      Provider<OzviServerFragment> fragProvider) {
    return new OzviServerFragmentModule_ProvideLifecycleOwnerFactory(module, fragProvider);
  }

  /**
   * Builds the owner straight from a given fragment, with the same null check.
   */
  public static e_2 proxyProvideLifecycleOwner(
      OzviServerFragmentModule instance,
      OzviServerFragment frag) {
    return f_2.a(instance.provideLifecycleOwner(frag), "Cannot return null from a non-@Nullable @Provides method");
  }
}
