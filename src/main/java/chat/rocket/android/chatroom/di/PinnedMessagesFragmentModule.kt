/*
 * Dagger module for the pinned-messages fragment: the fragment serves as PinnedMessagesView and as
 * the LifecycleOwner that CancelStrategy watches.
 */
package chat.rocket.android.chatroom.di

import android.arch.lifecycle.LifecycleOwner
import chat.rocket.android.chatroom.presentation.PinnedMessagesView
import chat.rocket.android.chatroom.ui.PinnedMessagesFragment
import chat.rocket.android.core.lifecycle.CancelStrategy
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.experimental.Job

@Module
class PinnedMessagesFragmentModule {
    @Provides
    fun providePinnedMessagesView(frag: PinnedMessagesFragment): PinnedMessagesView = frag

    @Provides
    fun provideLifecycleOwner(frag: PinnedMessagesFragment): LifecycleOwner = frag

    /**
     * CancelStrategy ties the graph's Job to this fragment, so the presenter's work is cancelled
     * along with it.
     */
    @Provides
    fun provideCancelStrategy(owner: LifecycleOwner, jobs: Job): CancelStrategy = CancelStrategy(owner, jobs)
}
