/*
 * Binds PinnedMessagesActivity to its own @PerActivity subcomponent builder so that Dagger Android
 * can inject it; the private constructor keeps the holder from being instantiated.
 */
package chat.rocket.android.dagger.module;

import android.app.Activity;

import chat.rocket.android.chatroom.ui.PinnedMessagesActivity;
import chat.rocket.android.dagger.scope.PerActivity;

import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;

public abstract class ActivityBuilder_BindPinnedMessagesActivity {
	private ActivityBuilder_BindPinnedMessagesActivity() {
	}

	/**
	 * The key class decides which injector factory is returned when a PinnedMessagesActivity
	 * requests injection.
	 */
	@ActivityKey(PinnedMessagesActivity.class)
	abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(PinnedMessagesActivitySubcomponent.Builder builder);

	@PerActivity
	public static interface PinnedMessagesActivitySubcomponent extends AndroidInjector<PinnedMessagesActivity> {

		public static abstract class Builder extends AndroidInjector.Builder<PinnedMessagesActivity> {
		}
	}
}
