/*
 * Supplies ConnectionManagerFactory objects for injection: each get call takes a
 * RocketChatClientFactory from the stored provider and passes it to a newly built
 * ConnectionManagerFactory, so any sharing depends on that provider.
 */
package chat.rocket.android.server.infraestructure;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectionManagerFactory_Factory implements Factory<ConnectionManagerFactory> {
  private final Provider<RocketChatClientFactory> factoryProvider;

  public ConnectionManagerFactory_Factory(Provider<RocketChatClientFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  @Override
  public ConnectionManagerFactory get() {
    return new ConnectionManagerFactory(factoryProvider.get());
  }

  public static ConnectionManagerFactory_Factory create(
      Provider<RocketChatClientFactory> factoryProvider) {
    return new ConnectionManagerFactory_Factory(factoryProvider);
  }
}
