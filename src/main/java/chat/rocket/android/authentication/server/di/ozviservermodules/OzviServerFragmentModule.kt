/*
 * Dagger module for OzviServerFragment: the fragment serves as ServerView and as the
 * LifecycleOwner whose lifecycle CancelStrategy uses to cancel the given Job.
 */
package chat.rocket.android.authentication.server.di.ozviservermodules

import android.arch.lifecycle.LifecycleOwner
import chat.rocket.android.authentication.server.presentation.ServerView
import chat.rocket.android.authentication.server.ui.OzviServerFragment
import chat.rocket.android.core.lifecycle.CancelStrategy
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.experimental.Job

@Module
class OzviServerFragmentModule {
    /**
     * Dagger matches on the return type, so this binding competes with no other ServerView in the
     * same graph.
     */
    @Provides
    fun serverView(frag: OzviServerFragment): ServerView = frag

    @Provides
    fun provideLifecycleOwner(frag: OzviServerFragment): LifecycleOwner = frag

    @Provides
    fun provideCancelStrategy(owner: LifecycleOwner, jobs: Job): CancelStrategy = CancelStrategy(owner, jobs)
}
