/*
 * Supplies the LifecycleOwner for the main screen by handing the ChatRoomsActivity from its
 * provider to MainModule.provideLifecycleOwner and checking that the result is not null.
 */
package chat.rocket.android.main.di;

import android.arch.lifecycle.LifecycleOwner;

import chat.rocket.android.main.ui.ChatRoomsActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideLifecycleOwnerFactory implements Factory<LifecycleOwner> {
  private final MainModule module;

  private final Provider<ChatRoomsActivity> activityProvider;

  public MainModule_ProvideLifecycleOwnerFactory(
      MainModule module, Provider<ChatRoomsActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public LifecycleOwner get() {
    // The activity is fetched on each call and passed straight to the static proxy, which other
    // code can also call directly with an activity it already holds.
    return proxyProvideLifecycleOwner(module, activityProvider.get());
  }

  public static MainModule_ProvideLifecycleOwnerFactory create(
      MainModule module, Provider<ChatRoomsActivity> activityProvider) {
    return new MainModule_ProvideLifecycleOwnerFactory(module, activityProvider);
  }

  public static LifecycleOwner proxyProvideLifecycleOwner(
      MainModule instance, ChatRoomsActivity activity) {
    // A null return from the module fails here with a NullPointerException rather than reaching
    // whatever consumes the owner.
    return Preconditions.checkNotNull(
        instance.provideLifecycleOwner(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
