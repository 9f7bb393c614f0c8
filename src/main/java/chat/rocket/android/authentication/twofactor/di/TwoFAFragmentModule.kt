/*
 * Dagger module for the two-factor fragment: the fragment serves as TwoFAView and as the
 * LifecycleOwner that CancelStrategy watches to cancel the Job.
 */
package chat.rocket.android.authentication.twofactor.di

import android.arch.lifecycle.LifecycleOwner
import chat.rocket.android.authentication.twofactor.presentation.TwoFAView
import chat.rocket.android.authentication.twofactor.ui.TwoFAFragment
import chat.rocket.android.core.lifecycle.CancelStrategy
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.experimental.Job

@Module
class TwoFAFragmentModule {
    /**
     * Dagger goes by the return type, so the method's name has no effect on what it binds.
     */
    @Provides
    fun loginView(frag: TwoFAFragment): TwoFAView = frag

    @Provides
    fun provideLifecycleOwner(frag: TwoFAFragment): LifecycleOwner = frag

    @Provides
    fun provideCancelStrategy(owner: LifecycleOwner, jobs: Job): CancelStrategy = CancelStrategy(owner, jobs)
}
