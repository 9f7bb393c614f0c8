/*
 * Dagger bindings for ChatRoomsActivity. The activity serves as MainView and as LifecycleOwner, so
 * the CancelStrategy built here cancels its jobs when the activity is destroyed. One MainNavigator
 * is kept per activity scope.
 */
package chat.rocket.android.main.di

import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import chat.rocket.android.core.lifecycle.CancelStrategy
import chat.rocket.android.dagger.scope.PerActivity
import chat.rocket.android.main.presentation.MainNavigator
import chat.rocket.android.main.presentation.MainView
import chat.rocket.android.main.ui.ChatRoomsActivity
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.experimental.Job

@Module
class MainModule {
    @Provides
    fun provideMainView(activity: ChatRoomsActivity): MainView = activity

    @Provides
    fun provideLifecycleOwner(activity: ChatRoomsActivity): LifecycleOwner = activity

    @Provides
    fun provideCancelStrategy(owner: LifecycleOwner, jobs: Job): CancelStrategy = CancelStrategy(owner, jobs)

    @Provides
    @PerActivity
    fun provideMainNavigator(activity: ChatRoomsActivity, context: Context) = MainNavigator(activity, context)
}
