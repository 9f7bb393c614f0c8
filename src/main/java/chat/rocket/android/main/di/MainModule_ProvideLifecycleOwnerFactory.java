package chat.rocket.android.main.di;

import android.arch.lifecycle.e_2;

import chat.rocket.android.main.ui.ChatRoomsActivity;

import dagger.a.c_2;
import dagger.a.f_2;

import javax.inject.Provider;

/**
 * Exposes the ChatRoomsActivity as the lifecycle owner that the cancel strategy in this module is
 * tied to.
 */
public final class MainModule_ProvideLifecycleOwnerFactory implements c_2<e_2> {
  private final MainModule module;

  private final Provider<ChatRoomsActivity> activityProvider;

  public MainModule_ProvideLifecycleOwnerFactory(
      MainModule module, Provider<ChatRoomsActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public e_2 get() {
    return proxyProvideLifecycleOwner(module, activityProvider.get());
  }

  public static MainModule_ProvideLifecycleOwnerFactory create(
      MainModule module, Provider<ChatRoomsActivity> activityProvider) {
    return new MainModule_ProvideLifecycleOwnerFactory(module, activityProvider);
  }

  public static e_2 proxyProvideLifecycleOwner(
      MainModule instance, ChatRoomsActivity activity) {
    // A null owner is refused here with the non-@Nullable message instead of failing later inside
    // the cancel strategy.
    return f_2.a(
        instance.provideLifecycleOwner(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
