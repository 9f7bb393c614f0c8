/*
 * Fills the fields of a RocketChatApplication from eight providers. The constructor or create only
 * stores the providers. injectMembers later takes one value from each provider and passes it to
 * the matching static inject method, which assigns one field on the instance. Each static method
 * can also be called on its own to set a single field. Since every method writes the instance's
 * fields directly, those fields must be visible from this package, and injectMembers has to finish
 * before the application reads any of them.
 */
package chat.rocket.android.app;

import android.app.Activity;
import android.app.Service;

import chat.rocket.android.server.domain.GetCurrentServerInteractor;
import chat.rocket.android.server.domain.MultiServerTokenRepository;
import chat.rocket.android.server.domain.SettingsRepository;
import chat.rocket.core.TokenRepository;

import com.facebook.drawee.backends.pipeline.DraweeConfig;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class RocketChatApplication_MembersInjector
    implements MembersInjector<RocketChatApplication> {
  /**
   * The providers are stored, not their values, so nothing is resolved until injectMembers runs.
   * Whether each get() returns a new object or a shared one is up to the provider.
   */
  private final Provider<DispatchingAndroidInjector<Activity>>
      activityDispatchingAndroidInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Service>>
      serviceDispatchingAndroidInjectorProvider;

  private final Provider<ImagePipelineConfig> imagePipelineConfigProvider;

  private final Provider<DraweeConfig> draweeConfigProvider;

  private final Provider<GetCurrentServerInteractor> getCurrentServerInteractorProvider;

  private final Provider<MultiServerTokenRepository> multiServerRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<TokenRepository> tokenRepositoryProvider;

  /**
   * Only stores the eight providers. None is called here, so building this object cannot fail on a
   * missing dependency.
   */
  public RocketChatApplication_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> activityDispatchingAndroidInjectorProvider,
      Provider<DispatchingAndroidInjector<Service>> serviceDispatchingAndroidInjectorProvider,
      Provider<ImagePipelineConfig> imagePipelineConfigProvider,
      Provider<DraweeConfig> draweeConfigProvider,
      Provider<GetCurrentServerInteractor> getCurrentServerInteractorProvider,
      Provider<MultiServerTokenRepository> multiServerRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<TokenRepository> tokenRepositoryProvider) {
    this.activityDispatchingAndroidInjectorProvider =
        activityDispatchingAndroidInjectorProvider;
    this.serviceDispatchingAndroidInjectorProvider =
        serviceDispatchingAndroidInjectorProvider;
    this.imagePipelineConfigProvider = imagePipelineConfigProvider;
    this.draweeConfigProvider = draweeConfigProvider;
    this.getCurrentServerInteractorProvider = getCurrentServerInteractorProvider;
    this.multiServerRepositoryProvider = multiServerRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.tokenRepositoryProvider = tokenRepositoryProvider;
  }

  /**
   * Forwards the providers in the same order to the constructor and adds no caching or checks.
   */
  public static MembersInjector<RocketChatApplication> create(
      Provider<DispatchingAndroidInjector<Activity>> activityDispatchingAndroidInjectorProvider,
      Provider<DispatchingAndroidInjector<Service>> serviceDispatchingAndroidInjectorProvider,
      Provider<ImagePipelineConfig> imagePipelineConfigProvider,
      Provider<DraweeConfig> draweeConfigProvider,
      Provider<GetCurrentServerInteractor> getCurrentServerInteractorProvider,
      Provider<MultiServerTokenRepository> multiServerRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<TokenRepository> tokenRepositoryProvider) {
    return new RocketChatApplication_MembersInjector(
        activityDispatchingAndroidInjectorProvider,
        serviceDispatchingAndroidInjectorProvider,
        imagePipelineConfigProvider,
        draweeConfigProvider,
        getCurrentServerInteractorProvider,
        multiServerRepositoryProvider,
        settingsRepositoryProvider,
        tokenRepositoryProvider);
  }

  /**
   * Reads the providers in declaration order and assigns each field right after its value is
   * obtained. If a provider throws, the fields after it stay unset. A null from a provider is
   * written as is, because no check is made here.
   */
  @Override
  public void injectMembers(RocketChatApplication instance) {
    injectActivityDispatchingAndroidInjector(
        instance, activityDispatchingAndroidInjectorProvider.get());
    injectServiceDispatchingAndroidInjector(
        instance, serviceDispatchingAndroidInjectorProvider.get());
    injectImagePipelineConfig(instance, imagePipelineConfigProvider.get());
    injectDraweeConfig(instance, draweeConfigProvider.get());
    injectGetCurrentServerInteractor(instance, getCurrentServerInteractorProvider.get());
    injectMultiServerRepository(instance, multiServerRepositoryProvider.get());
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
    injectTokenRepository(instance, tokenRepositoryProvider.get());
  }

  /**
   * Overwrites the field on each call, so injecting twice keeps only the last value.
   */
  public static void injectActivityDispatchingAndroidInjector(
      RocketChatApplication instance,
      DispatchingAndroidInjector<Activity> activityDispatchingAndroidInjector) {
    instance.activityDispatchingAndroidInjector = activityDispatchingAndroidInjector;
  }

  public static void injectServiceDispatchingAndroidInjector(
      RocketChatApplication instance,
      DispatchingAndroidInjector<Service> serviceDispatchingAndroidInjector) {
    instance.serviceDispatchingAndroidInjector = serviceDispatchingAndroidInjector;
  }

  /**
   * Like the other inject methods, this is a plain field assignment with no validation, and it can
   * be called without a MembersInjector instance.
   */
  public static void injectImagePipelineConfig(
      RocketChatApplication instance, ImagePipelineConfig imagePipelineConfig) {
    instance.imagePipelineConfig = imagePipelineConfig;
  }

  public static void injectDraweeConfig(
      RocketChatApplication instance, DraweeConfig draweeConfig) {
    instance.draweeConfig = draweeConfig;
  }

  public static void injectGetCurrentServerInteractor(
      RocketChatApplication instance, GetCurrentServerInteractor getCurrentServerInteractor) {
    instance.getCurrentServerInteractor = getCurrentServerInteractor;
  }

  public static void injectMultiServerRepository(
      RocketChatApplication instance, MultiServerTokenRepository multiServerRepository) {
    instance.multiServerRepository = multiServerRepository;
  }

  public static void injectSettingsRepository(
      RocketChatApplication instance, SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }

  /**
   * The last field set by injectMembers, so it is the one most likely left unset if an earlier
   * provider fails.
   */
  public static void injectTokenRepository(
      RocketChatApplication instance, TokenRepository tokenRepository) {
    instance.tokenRepository = tokenRepository;
  }
}
