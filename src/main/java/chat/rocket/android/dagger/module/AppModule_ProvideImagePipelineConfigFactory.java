/*
 * Supplies an ImagePipelineConfig by asking AppModule to build it from a Context and an
 * OkHttpClient. Both come from Providers that are read when get() runs, not when the factory is
 * built. create() and the constructor only wire the module and the two providers together, and
 * proxyProvideImagePipelineConfig makes the same module call with arguments the caller already
 * holds.
 */
package chat.rocket.android.dagger.module;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideImagePipelineConfigFactory implements Factory<ImagePipelineConfig>{
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public AppModule_ProvideImagePipelineConfigFactory(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public ImagePipelineConfig get() {
    // Arguments are evaluated left to right, so the Context provider is asked before the
    // OkHttpClient provider. A null result from the module throws NullPointerException with this
    // message instead of being returned.
    return Preconditions.checkNotNull(
        module.provideImagePipelineConfig(contextProvider.get(), okHttpClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideImagePipelineConfigFactory create(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new AppModule_ProvideImagePipelineConfigFactory(
        module, contextProvider, okHttpClientProvider);
  }

  public static ImagePipelineConfig proxyProvideImagePipelineConfig(
      AppModule instance, Context context, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(
        instance.provideImagePipelineConfig(context, okHttpClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
