/*
 * Fills the three injectable fields of a ChatRoomActivity from providers held since construction:
 * a fragment dispatching injector, a current-server interactor and a connection manager factory.
 * injectMembers asks each provider for a value and hands it to a static setter that assigns the
 * activity field directly, so those fields must be visible within this package. The static setters
 * can also be called alone to set one field without going through the providers.
 */
package chat.rocket.android.chatroom.ui;

import android.support.v4.app.Fragment;

import chat.rocket.android.server.domain.GetCurrentServerInteractor;
import chat.rocket.android.server.infraestructure.ConnectionManagerFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class ChatRoomActivity_MembersInjector implements MembersInjector<ChatRoomActivity> {
  /**
   * Providers are stored rather than values, so each injectMembers call fetches again from every
   * provider; whether that yields a new or a shared object depends on the provider's own scope.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>>
      fragmentDispatchingAndroidInjectorProvider;

  private final Provider<GetCurrentServerInteractor> serverInteractorProvider;

  private final Provider<ConnectionManagerFactory> managerFactoryProvider;

  public ChatRoomActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<GetCurrentServerInteractor> serverInteractorProvider,
      Provider<ConnectionManagerFactory> managerFactoryProvider) {
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
    this.serverInteractorProvider = serverInteractorProvider;
    this.managerFactoryProvider = managerFactoryProvider;
  }

  /**
   * Static factory that only wraps the constructor and adds no checks, so a null provider fails
   * later, when injectMembers calls get() on it.
   */
  public static MembersInjector<ChatRoomActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<GetCurrentServerInteractor> serverInteractorProvider,
      Provider<ConnectionManagerFactory> managerFactoryProvider) {
    return new ChatRoomActivity_MembersInjector(
        fragmentDispatchingAndroidInjectorProvider,
        serverInteractorProvider,
        managerFactoryProvider);
  }

  @Override
  public void injectMembers(ChatRoomActivity instance) {
    // Fields are set in declaration order and each get() runs just before its own assignment, so a
    // provider that throws leaves the fields after it unset.
    injectFragmentDispatchingAndroidInjector(
        instance, fragmentDispatchingAndroidInjectorProvider.get());
    injectServerInteractor(instance, serverInteractorProvider.get());
    injectManagerFactory(instance, managerFactoryProvider.get());
  }

  public static void injectFragmentDispatchingAndroidInjector(
      ChatRoomActivity instance, DispatchingAndroidInjector<Fragment> fragmentDispatchingAndroidInjector) {
    instance.fragmentDispatchingAndroidInjector = fragmentDispatchingAndroidInjector;
  }

  public static void injectServerInteractor(
      ChatRoomActivity instance, GetCurrentServerInteractor serverInteractor) {
    instance.serverInteractor = serverInteractor;
  }

  public static void injectManagerFactory(
      ChatRoomActivity instance, ConnectionManagerFactory managerFactory) {
    instance.managerFactory = managerFactory;
  }
}
