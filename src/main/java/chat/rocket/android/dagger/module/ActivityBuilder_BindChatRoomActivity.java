/*
 * Binds ChatRoomActivity to its own @PerActivity subcomponent builder for Dagger Android
 * injection; the private constructor blocks instances of the holder.
 */
package chat.rocket.android.dagger.module;

import android.app.Activity;

import chat.rocket.android.chatroom.ui.ChatRoomActivity;
import chat.rocket.android.dagger.scope.PerActivity;

import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;

public abstract class ActivityBuilder_BindChatRoomActivity {
	private ActivityBuilder_BindChatRoomActivity() {
	}

	/**
	 * The key class decides which injector factory is returned when a ChatRoomActivity requests
	 * injection.
	 */
	@ActivityKey(ChatRoomActivity.class)
	abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(ChatRoomActivitySubcomponent.Builder builder);

	@PerActivity
	public static interface ChatRoomActivitySubcomponent extends AndroidInjector<ChatRoomActivity> {

		public static abstract class Builder extends AndroidInjector.Builder<ChatRoomActivity> {
		}
	}
}
