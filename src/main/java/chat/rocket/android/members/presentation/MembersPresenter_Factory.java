/*
 * Builds a MembersPresenter for Dagger's object graph from one Provider per constructor argument.
 * The constructor and create() only store those providers. No dependency is resolved until get()
 * runs, so each get() call yields a new presenter built from whatever the providers return at that
 * moment. The arguments are passed by position in this order: view, navigator, cancel strategy,
 * server interactor, client factory, mapper.
 */
package chat.rocket.android.members.presentation;

import chat.rocket.android.core.lifecycle.CancelStrategy;
import chat.rocket.android.members.viewmodel.MemberViewModelMapper;
import chat.rocket.android.server.domain.GetCurrentServerInteractor;
import chat.rocket.android.server.infraestructure.RocketChatClientFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MembersPresenter_Factory implements Factory<MembersPresenter> {
  private final Provider<MembersView> viewProvider;
  private final Provider<MembersNavigator> navigatorProvider;
  private final Provider<CancelStrategy> strategyProvider;
  private final Provider<GetCurrentServerInteractor> serverInteractorProvider;
  private final Provider<RocketChatClientFactory> factoryProvider;
  private final Provider<MemberViewModelMapper> mapperProvider;

  public MembersPresenter_Factory(
      Provider<MembersView> viewProvider,
      Provider<MembersNavigator> navigatorProvider,
      Provider<CancelStrategy> strategyProvider,
      Provider<GetCurrentServerInteractor> serverInteractorProvider,
      Provider<RocketChatClientFactory> factoryProvider,
      Provider<MemberViewModelMapper> mapperProvider) {
    this.viewProvider = viewProvider;
    this.navigatorProvider = navigatorProvider;
    this.strategyProvider = strategyProvider;
    this.serverInteractorProvider = serverInteractorProvider;
    this.factoryProvider = factoryProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public MembersPresenter get() {
    // Each provider is queried once, in the presenter's parameter order. Whether two presenters
    // share an instance depends on how each Provider is scoped, since this class caches nothing.
    return new MembersPresenter(
        viewProvider.get(),
        navigatorProvider.get(),
        strategyProvider.get(),
        serverInteractorProvider.get(),
        factoryProvider.get(),
        mapperProvider.get());
  }

  /**
   * Static equivalent of the constructor. It adds no checks, so a null provider only fails later,
   * when get() dereferences it.
   */
  public static MembersPresenter_Factory create(
      Provider<MembersView> viewProvider,
      Provider<MembersNavigator> navigatorProvider,
      Provider<CancelStrategy> strategyProvider,
      Provider<GetCurrentServerInteractor> serverInteractorProvider,
      Provider<RocketChatClientFactory> factoryProvider,
      Provider<MemberViewModelMapper> mapperProvider) {
    return new MembersPresenter_Factory(
        viewProvider,
        navigatorProvider,
        strategyProvider,
        serverInteractorProvider,
        factoryProvider,
        mapperProvider);
  }
}
