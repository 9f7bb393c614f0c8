/*
 * Registers, under the FirebaseTokenService class key, an AndroidInjector factory built from
 * FirebaseTokenServiceSubcomponent.Builder, so Dagger Android can find the injector for that
 * service.
 */
package chat.rocket.android.dagger.module;

import android.app.Service;

import chat.rocket.android.push.FirebaseTokenService;

import dagger.android.AndroidInjector;
import dagger.android.ServiceKey;

public abstract class ServiceBuilder_BindFirebaseTokenService {
  /**
   * The private constructor blocks instantiation from outside, since the class only carries
   * bindings.
   */
  private ServiceBuilder_BindFirebaseTokenService() {}

  @ServiceKey(FirebaseTokenService.class)
  abstract AndroidInjector.Factory<? extends Service> bindAndroidInjectorFactory(
      FirebaseTokenServiceSubcomponent.Builder builder);

  public interface FirebaseTokenServiceSubcomponent extends AndroidInjector<FirebaseTokenService> {
    abstract class Builder extends AndroidInjector.Builder<FirebaseTokenService> {}
  }
}
