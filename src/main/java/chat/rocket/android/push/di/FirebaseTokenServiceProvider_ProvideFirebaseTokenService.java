/*
 * Registers the builder of a FirebaseTokenServiceSubcomponent under the FirebaseTokenService class
 * key. Android service injection uses that key to look up the injector for the service.
 */
package chat.rocket.android.push.di;

import android.app.Service;

import chat.rocket.android.push.FirebaseTokenService;

import dagger.android.AndroidInjector;
import dagger.android.ServiceKey;

public abstract class FirebaseTokenServiceProvider_ProvideFirebaseTokenService {
  private FirebaseTokenServiceProvider_ProvideFirebaseTokenService() {}

  @ServiceKey(FirebaseTokenService.class)
  abstract AndroidInjector.Factory<? extends Service>
      bindAndroidInjectorFactory(FirebaseTokenServiceSubcomponent.Builder builder);

  public interface FirebaseTokenServiceSubcomponent
      extends AndroidInjector<FirebaseTokenService> {
    /**
     * The builder receives the service instance and builds the AndroidInjector that fills in its
     * members.
     */
    abstract class Builder extends AndroidInjector.Builder<FirebaseTokenService> {}
  }
}
