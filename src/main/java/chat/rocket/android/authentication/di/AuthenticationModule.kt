/*
 * Dagger module for the authentication activity's graph: it gives one AuthenticationNavigator per
 * activity scope and binds the activity itself as its AuthenticationView.
 */
package chat.rocket.android.authentication.di

import android.content.Context
import chat.rocket.android.authentication.presentation.AuthenticationNavigator
import chat.rocket.android.authentication.ui.AuthenticationActivity
import chat.rocket.android.authentication.ui.AuthenticationView
import chat.rocket.android.dagger.scope.PerActivity
import dagger.Module
import dagger.Provides

@Module
class AuthenticationModule {
    @Provides
    @PerActivity
    fun provideAuthenticationNavigator(activity: AuthenticationActivity, context: Context) =
        AuthenticationNavigator(activity, context)

    /**
     * No new object is made; the view is the same activity instance that was injected.
     */
    @Provides
    fun provideAuthenticationView(activity: AuthenticationActivity): AuthenticationView = activity
}
