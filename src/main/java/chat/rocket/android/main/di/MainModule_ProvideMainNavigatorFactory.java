/*
 * Supplies a MainNavigator by passing a ChatRoomsActivity and a Context, each from its own
 * provider, to MainModule.provideMainNavigator. The static proxy enforces a non-null result, and
 * create() just wraps the constructor.
 */
package chat.rocket.android.main.di;

import android.content.Context;

import chat.rocket.android.main.presentation.MainNavigator;
import chat.rocket.android.main.ui.ChatRoomsActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideMainNavigatorFactory implements Factory<MainNavigator> {
  private final MainModule module;

  private final Provider<ChatRoomsActivity> activityProvider;

  private final Provider<Context> contextProvider;

  public MainModule_ProvideMainNavigatorFactory(
      MainModule module,
      Provider<ChatRoomsActivity> activityProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public MainNavigator get() {
    // The activity comes first and the context second, matching provideMainNavigator's parameter
    // list, and both are resolved anew on each call.
    return proxyProvideMainNavigator(module, activityProvider.get(), contextProvider.get());
  }

  public static MainModule_ProvideMainNavigatorFactory create(
      MainModule module,
      Provider<ChatRoomsActivity> activityProvider,
      Provider<Context> contextProvider) {
    return new MainModule_ProvideMainNavigatorFactory(module, activityProvider, contextProvider);
  }

  public static MainNavigator proxyProvideMainNavigator(
      MainModule instance, ChatRoomsActivity activity, Context context) {
    // Throws a NullPointerException with the fixed message when the module yields null.
    return Preconditions.checkNotNull(
        instance.provideMainNavigator(activity, context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
