package chat.rocket.android.dagger.module;

import com.facebook.drawee.backends.pipeline.DraweeConfig;

import dagger.a.c_2;
import dagger.a.f_2;

/**
 * Every get() calls provideDraweeConfig() anew, and this factory keeps no instance. The static
 * proxy does the same for a caller's module.
 */
public final class AppModule_ProvideDraweeConfigFactory implements c_2<DraweeConfig> {
	private final AppModule module;

	public AppModule_ProvideDraweeConfigFactory(AppModule module) {
		this.module = module;
	}

	@Override
	public DraweeConfig get() {
		return f_2.a(this.module.provideDraweeConfig(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static AppModule_ProvideDraweeConfigFactory create(AppModule module) {
		return new AppModule_ProvideDraweeConfigFactory(module);
	}

	public static DraweeConfig proxyProvideDraweeConfig(AppModule module) {
		return f_2.a(module.provideDraweeConfig(), "Cannot return null from a non-@Nullable @Provides method");
	}
}
