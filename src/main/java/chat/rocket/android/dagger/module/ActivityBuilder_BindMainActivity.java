/*
 * Binds ChatRoomsActivity to its own @PerActivity subcomponent builder for Dagger Android
 * injection; the private constructor blocks instances of the holder.
 */
package chat.rocket.android.dagger.module;

import android.app.Activity;

import chat.rocket.android.dagger.scope.PerActivity;
import chat.rocket.android.main.ui.ChatRoomsActivity;

import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;

public abstract class ActivityBuilder_BindMainActivity {
	private ActivityBuilder_BindMainActivity() {
	}

	/**
	 * The key here is ChatRoomsActivity, and that class picks this subcomponent's injector
	 * factory.
	 */
	@ActivityKey(ChatRoomsActivity.class)
	abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(ChatRoomsActivitySubcomponent.Builder builder);

	@PerActivity
	public static interface ChatRoomsActivitySubcomponent extends AndroidInjector<ChatRoomsActivity> {

		public static abstract class Builder extends AndroidInjector.Builder<ChatRoomsActivity> {
		}
	}
}
