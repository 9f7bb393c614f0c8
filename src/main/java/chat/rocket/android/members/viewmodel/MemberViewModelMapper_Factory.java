/*
 * Supplies MemberViewModelMapper instances to Dagger from two providers: the current-server
 * interactor and the settings interactor. The providers are stored at construction and only
 * queried inside get(). Each get() call builds a new mapper, passing the server interactor first
 * and the settings interactor second to match the mapper's constructor order.
 */
package chat.rocket.android.members.viewmodel;

import chat.rocket.android.server.domain.GetCurrentServerInteractor;
import chat.rocket.android.server.domain.GetSettingsInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MemberViewModelMapper_Factory implements Factory<MemberViewModelMapper> {
  private final Provider<GetCurrentServerInteractor> serverInteractorProvider;

  private final Provider<GetSettingsInteractor> getSettingsInteractorProvider;

  public MemberViewModelMapper_Factory(
      Provider<GetCurrentServerInteractor> serverInteractorProvider,
      Provider<GetSettingsInteractor> getSettingsInteractorProvider) {
    this.serverInteractorProvider = serverInteractorProvider;
    this.getSettingsInteractorProvider = getSettingsInteractorProvider;
  }

  @Override
  public MemberViewModelMapper get() {
    return new MemberViewModelMapper(serverInteractorProvider.get(), getSettingsInteractorProvider.get());
  }

  public static MemberViewModelMapper_Factory create(
      Provider<GetCurrentServerInteractor> serverInteractorProvider,
      Provider<GetSettingsInteractor> getSettingsInteractorProvider) {
    // Same as calling the constructor; nothing is resolved here.
    return new MemberViewModelMapper_Factory(serverInteractorProvider, getSettingsInteractorProvider);
  }
}
