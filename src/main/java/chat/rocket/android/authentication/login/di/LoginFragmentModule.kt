/*
 * Dagger module for the login fragment: the fragment serves as LoginView and as the LifecycleOwner
 * that CancelStrategy watches to cancel the given Job.
 */
package chat.rocket.android.authentication.login.di

import android.arch.lifecycle.LifecycleOwner
import chat.rocket.android.authentication.login.presentation.LoginView
import chat.rocket.android.authentication.login.ui.LoginFragment
import chat.rocket.android.core.lifecycle.CancelStrategy
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.experimental.Job

@Module
class LoginFragmentModule {
    @Provides
    fun loginView(frag: LoginFragment): LoginView = frag

    @Provides
    fun provideLifecycleOwner(frag: LoginFragment): LifecycleOwner = frag

    /**
     * The Job comes from elsewhere in the graph; CancelStrategy pairs it with this fragment's
     * lifecycle.
     */
    @Provides
    fun provideCancelStrategy(owner: LifecycleOwner, jobs: Job): CancelStrategy = CancelStrategy(owner, jobs)
}
