/*
 * Dagger bindings that hand out the popular rooms fragment itself wherever a PopularView or a
 * LifecycleOwner is injected.
 */
package chat.rocket.android.popular.di

import android.arch.lifecycle.LifecycleOwner
import chat.rocket.android.popular.presentation.PopularView
import chat.rocket.android.popular.ui.PopularFragment
import dagger.Module
import dagger.Provides

@Module
class PopularFragmentModule {
    @Provides
    fun popularView(frag: PopularFragment): PopularView = frag

    @Provides
    fun provideLifecycleOwner(frag: PopularFragment): LifecycleOwner = frag
}
