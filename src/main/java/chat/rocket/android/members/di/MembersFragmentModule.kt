/*
 * Dagger bindings for MembersFragment. The fragment is both MembersView and LifecycleOwner, so its
 * CancelStrategy stops work when the fragment is destroyed, not when ChatRoomActivity is.
 * MembersNavigator is built on the host ChatRoomActivity.
 */
package chat.rocket.android.members.di

import android.arch.lifecycle.LifecycleOwner
import chat.rocket.android.chatroom.ui.ChatRoomActivity
import chat.rocket.android.core.lifecycle.CancelStrategy
import chat.rocket.android.members.presentation.MembersNavigator
import chat.rocket.android.members.presentation.MembersView
import chat.rocket.android.members.ui.MembersFragment
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.experimental.Job

@Module
class MembersFragmentModule {
    @Provides
    fun membersView(frag: MembersFragment): MembersView = frag

    @Provides
    fun provideChatRoomNavigator(activity: ChatRoomActivity) = MembersNavigator(activity)

    @Provides
    fun provideLifecycleOwner(frag: MembersFragment): LifecycleOwner = frag

    @Provides
    fun provideCancelStrategy(owner: LifecycleOwner, jobs: Job): CancelStrategy = CancelStrategy(owner, jobs)
}
