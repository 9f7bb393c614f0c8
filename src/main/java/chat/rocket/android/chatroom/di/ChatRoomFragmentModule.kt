/*
 * Dagger module for the chat room fragment: the fragment serves as ChatRoomView and as the
 * LifecycleOwner for CancelStrategy. Each time a ChatRoomNavigator is requested, a new one wraps
 * the hosting ChatRoomActivity.
 */
package chat.rocket.android.chatroom.di

import android.arch.lifecycle.LifecycleOwner
import chat.rocket.android.chatroom.presentation.ChatRoomNavigator
import chat.rocket.android.chatroom.presentation.ChatRoomView
import chat.rocket.android.chatroom.ui.ChatRoomActivity
import chat.rocket.android.chatroom.ui.ChatRoomFragment
import chat.rocket.android.core.lifecycle.CancelStrategy
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.experimental.Job

@Module
class ChatRoomFragmentModule {
    @Provides
    fun chatRoomView(frag: ChatRoomFragment): ChatRoomView = frag

    /**
     * Not scoped, so each injection gets its own navigator over the same activity.
     */
    @Provides
    fun provideChatRoomNavigator(activity: ChatRoomActivity) = ChatRoomNavigator(activity)

    @Provides
    fun provideLifecycleOwner(frag: ChatRoomFragment): LifecycleOwner = frag

    @Provides
    fun provideCancelStrategy(owner: LifecycleOwner, jobs: Job): CancelStrategy = CancelStrategy(owner, jobs)
}
