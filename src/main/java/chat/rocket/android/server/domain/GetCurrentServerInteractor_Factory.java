/*
 * Builds a fresh GetCurrentServerInteractor on each get() call, handing it the
 * CurrentServerRepository its provider returns. create wraps a provider without resolving it, so
 * the repository is fetched only when an interactor is requested.
 */
package chat.rocket.android.server.domain;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetCurrentServerInteractor_Factory implements Factory<GetCurrentServerInteractor> {
  private final Provider<CurrentServerRepository> repositoryProvider;

  public GetCurrentServerInteractor_Factory(
      Provider<CurrentServerRepository> repositoryProvider) {  
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetCurrentServerInteractor get() {  
    return new GetCurrentServerInteractor(repositoryProvider.get());
  }

  public static GetCurrentServerInteractor_Factory create(
      Provider<CurrentServerRepository> repositoryProvider) {  
    return new GetCurrentServerInteractor_Factory(repositoryProvider);
  }
}
