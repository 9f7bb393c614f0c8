/*
 * Lets Dagger hand over the ChatRoomsFragment itself wherever a ChatRoomsView or a LifecycleOwner
 * is injected for it, so the presenter talks to that fragment.
 */
package chat.rocket.android.chatrooms.di

import android.arch.lifecycle.LifecycleOwner
import chat.rocket.android.chatrooms.presentation.ChatRoomsView
import chat.rocket.android.chatrooms.ui.ChatRoomsFragment
import dagger.Module
import dagger.Provides

@Module
class ChatRoomsFragmentModule {
    @Provides
    fun chatRoomsView(frag: ChatRoomsFragment): ChatRoomsView = frag

    @Provides
    fun provideLifecycleOwner(frag: ChatRoomsFragment): LifecycleOwner = frag
}
