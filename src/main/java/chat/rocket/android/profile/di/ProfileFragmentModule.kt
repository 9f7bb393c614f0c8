/*
 * Dagger bindings that hand out the profile fragment itself wherever a ProfileView or a
 * LifecycleOwner is injected.
 */
package chat.rocket.android.profile.di

import android.arch.lifecycle.LifecycleOwner
import chat.rocket.android.profile.presentation.ProfileView
import chat.rocket.android.profile.ui.ProfileFragment
import dagger.Module
import dagger.Provides

@Module
class ProfileFragmentModule {
    @Provides
    fun profileView(frag: ProfileFragment): ProfileView = frag

    @Provides
    fun provideLifecycleOwner(frag: ProfileFragment): LifecycleOwner = frag
}
