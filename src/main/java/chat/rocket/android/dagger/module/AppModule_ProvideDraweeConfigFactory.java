/*
 * Supplies the DraweeConfig from AppModule.provideDraweeConfig, which takes no arguments, as a
 * Dagger Factory; get() calls the module anew each time and rejects null.
 */
package chat.rocket.android.dagger.module;

import com.facebook.drawee.backends.pipeline.DraweeConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideDraweeConfigFactory implements Factory<DraweeConfig> {
	private final AppModule module;

	public AppModule_ProvideDraweeConfigFactory(AppModule module) {
		this.module = module;
	}

	@Override
	public DraweeConfig get() {
		return Preconditions.checkNotNull(this.module.provideDraweeConfig(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static AppModule_ProvideDraweeConfigFactory create(AppModule module) {
		return new AppModule_ProvideDraweeConfigFactory(module);
	}

	/**
	 * Static variant for callers that hold the module but no factory instance.
	 */
	public static DraweeConfig proxyProvideDraweeConfig(AppModule module) {
		return Preconditions.checkNotNull(module.provideDraweeConfig(), "Cannot return null from a non-@Nullable @Provides method");
	}
}
