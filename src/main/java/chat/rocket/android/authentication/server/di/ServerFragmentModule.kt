/*
 * Dagger module for the server-address fragment: the fragment serves as ServerView and as the
 * LifecycleOwner to which CancelStrategy ties the Job.
 */
package chat.rocket.android.authentication.server.di

import android.arch.lifecycle.LifecycleOwner
import chat.rocket.android.authentication.server.presentation.ServerView
import chat.rocket.android.authentication.server.ui.ServerFragment
import chat.rocket.android.core.lifecycle.CancelStrategy
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.experimental.Job

@Module
class ServerFragmentModule {
    /**
     * Binds the same fragment instance, so the presenter calls back into it directly.
     */
    @Provides
    fun serverView(frag: ServerFragment): ServerView = frag

    @Provides
    fun provideLifecycleOwner(frag: ServerFragment): LifecycleOwner = frag

    @Provides
    fun provideCancelStrategy(owner: LifecycleOwner, jobs: Job): CancelStrategy = CancelStrategy(owner, jobs)
}
