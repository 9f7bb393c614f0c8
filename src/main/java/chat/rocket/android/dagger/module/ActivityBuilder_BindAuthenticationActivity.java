/*
 * Binds AuthenticationActivity to its own @PerActivity subcomponent builder so that Dagger Android
 * can inject it; the private constructor keeps the holder from being instantiated.
 */
package chat.rocket.android.dagger.module;

import android.app.Activity;

import chat.rocket.android.authentication.ui.AuthenticationActivity;
import chat.rocket.android.dagger.scope.PerActivity;

import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;

public abstract class ActivityBuilder_BindAuthenticationActivity {
	private ActivityBuilder_BindAuthenticationActivity() {
	}

	/**
	 * The key class decides which injector factory is returned when an AuthenticationActivity
	 * requests injection.
	 */
	@ActivityKey(AuthenticationActivity.class)
	abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(AuthenticationActivitySubcomponent.Builder builder);

	@PerActivity
	public static interface AuthenticationActivitySubcomponent extends AndroidInjector<AuthenticationActivity> {

		public static abstract class Builder extends AndroidInjector.Builder<AuthenticationActivity> {
		}
	}
}
