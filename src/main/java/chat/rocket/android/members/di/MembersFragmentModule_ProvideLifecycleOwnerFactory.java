/*
 * Supplies the LifecycleOwner for the members screen by handing the MembersFragment from its
 * provider to MembersFragmentModule.provideLifecycleOwner and refusing a null result.
 */
package chat.rocket.android.members.di;

import android.arch.lifecycle.LifecycleOwner;

import chat.rocket.android.members.ui.MembersFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MembersFragmentModule_ProvideLifecycleOwnerFactory
    implements Factory<LifecycleOwner> {
  /**
   * The module instance is held so that its non-static provider method can be called on every
   * get().
   */
  private final MembersFragmentModule module;

  private final Provider<MembersFragment> fragProvider;

  public MembersFragmentModule_ProvideLifecycleOwnerFactory(
      MembersFragmentModule module, Provider<MembersFragment> fragProvider) {
    this.module = module;
    this.fragProvider = fragProvider;
  }

  @Override
  public LifecycleOwner get() {
    // The fragment is fetched on each call and passed to the proxy; nothing is stored between
    // calls.
    return proxyProvideLifecycleOwner(module, fragProvider.get());
  }

  public static MembersFragmentModule_ProvideLifecycleOwnerFactory create(
      MembersFragmentModule module, Provider<MembersFragment> fragProvider) {
    return new MembersFragmentModule_ProvideLifecycleOwnerFactory(module, fragProvider);
  }

  public static LifecycleOwner proxyProvideLifecycleOwner(
      MembersFragmentModule instance, MembersFragment frag) {
    // checkNotNull turns a null owner into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideLifecycleOwner(frag),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
