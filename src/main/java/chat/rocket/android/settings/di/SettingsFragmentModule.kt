/*
 * Dagger bindings for the settings fragment: it serves as SettingsView and as LifecycleOwner, and
 * a CancelStrategy is built from that owner and an injected Job.
 */
package chat.rocket.android.settings.di

import android.arch.lifecycle.LifecycleOwner
import chat.rocket.android.core.lifecycle.CancelStrategy
import chat.rocket.android.settings.presentation.SettingsView
import chat.rocket.android.settings.ui.SettingsFragment
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.experimental.Job

@Module
class SettingsFragmentModule {
    @Provides
    fun settingsView(frag: SettingsFragment): SettingsView = frag

    @Provides
    fun settingsLifecycleOwner(frag: SettingsFragment): LifecycleOwner = frag

    @Provides
    fun provideCancelStrategy(owner: LifecycleOwner, jobs: Job): CancelStrategy = CancelStrategy(owner, jobs)
}
