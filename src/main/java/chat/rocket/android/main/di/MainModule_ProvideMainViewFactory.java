/*
 * Supplies the MainView by asking MainModule.provideMainView to derive it from the
 * ChatRoomsActivity that activityProvider hands over; a null result is refused.
 */
package chat.rocket.android.main.di;

import chat.rocket.android.main.presentation.MainView;
import chat.rocket.android.main.ui.ChatRoomsActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideMainViewFactory implements Factory<MainView> {
  private final MainModule module;

  private final Provider<ChatRoomsActivity> activityProvider;

  public MainModule_ProvideMainViewFactory(
      MainModule module, Provider<ChatRoomsActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public MainView get() {
    // Resolves the activity on each call. The module method decides which view object is returned.
    return proxyProvideMainView(module, activityProvider.get());
  }

  public static MainModule_ProvideMainViewFactory create(
      MainModule module, Provider<ChatRoomsActivity> activityProvider) {
    return new MainModule_ProvideMainViewFactory(module, activityProvider);
  }

  public static MainView proxyProvideMainView(MainModule instance, ChatRoomsActivity activity) {
    // Rejects null with a NullPointerException, so anything injected with a MainView through this
    // path never receives null.
    return Preconditions.checkNotNull(
        instance.provideMainView(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
