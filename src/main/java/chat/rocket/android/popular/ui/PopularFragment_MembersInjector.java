/*
 * Fills three fields of a PopularFragment: the presenter, the current-server interactor and the
 * settings repository. injectMembers pulls one value from each provider and routes it through a
 * static injector for that field. Because those static methods can also be called on their own, a
 * single field can be set without touching the others.
 */
package chat.rocket.android.popular.ui;

import chat.rocket.android.popular.presentation.PopularPresenter;
import chat.rocket.android.server.domain.GetCurrentServerInteractor;
import chat.rocket.android.server.domain.SettingsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PopularFragment_MembersInjector implements MembersInjector<PopularFragment> {
  private final Provider<PopularPresenter> presenterProvider;

  private final Provider<GetCurrentServerInteractor> serverInteractorProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public PopularFragment_MembersInjector(Provider<PopularPresenter> presenterProvider,
      Provider<GetCurrentServerInteractor> serverInteractorProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.presenterProvider = presenterProvider;
    this.serverInteractorProvider = serverInteractorProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  public static MembersInjector<PopularFragment> create(Provider<PopularPresenter> presenterProvider,
      Provider<GetCurrentServerInteractor> serverInteractorProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new PopularFragment_MembersInjector(presenterProvider, serverInteractorProvider, settingsRepositoryProvider);
  }

  @Override
  public void injectMembers(PopularFragment instance) {
    // Fields are set in this order: presenter, server interactor, settings repository. Each
    // provider is called once per injection, so if one provider throws, the fields after it stay
    // unset.
    injectPresenter(instance, presenterProvider.get());
    injectServerInteractor(instance, serverInteractorProvider.get());
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
  }

  public static void injectPresenter(PopularFragment instance, PopularPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectServerInteractor(PopularFragment instance,
      GetCurrentServerInteractor serverInteractor) {
    instance.serverInteractor = serverInteractor;
  }

  public static void injectSettingsRepository(PopularFragment instance,
      SettingsRepository settingsRepository) {
    // This is a plain assignment with no null check, so a provider that returns null leaves the
    // field null.
    instance.settingsRepository = settingsRepository;
  }
}
