/*
 * Binds PasswordActivity to its own @PerActivity subcomponent builder for Dagger Android
 * injection; the private constructor blocks instances of the holder.
 */
package chat.rocket.android.dagger.module;

import android.app.Activity;

import chat.rocket.android.dagger.scope.PerActivity;
import chat.rocket.android.settings.password.ui.PasswordActivity;

import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;

public abstract class ActivityBuilder_BindPasswordActivity {
	private ActivityBuilder_BindPasswordActivity() {
	}

	/**
	 * The key class decides which injector factory is returned when a PasswordActivity requests
	 * injection.
	 */
	@ActivityKey(PasswordActivity.class)
	abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(PasswordActivitySubcomponent.Builder builder);

	@PerActivity
	public static interface PasswordActivitySubcomponent extends AndroidInjector<PasswordActivity> {

		public static abstract class Builder extends AndroidInjector.Builder<PasswordActivity> {
		}
	}
}
