/*
 * Dagger bindings for the reaction view holders. The preferences come from whatever Context the
 * component was built with, under "rocket.chat", and a LocalRepository sits on them, so these
 * holders read the same values as the app graph.
 */
package chat.rocket.android.dagger.module

import android.content.Context
import android.content.SharedPreferences
import chat.rocket.android.infrastructure.LocalRepository
import chat.rocket.android.infrastructure.SharedPrefsLocalRepository
import dagger.Module
import dagger.Provides

@Module
class LocalModule {
    @Provides
    fun provideSharedPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("rocket.chat", Context.MODE_PRIVATE)

    @Provides
    fun provideLocalRepository(prefs: SharedPreferences): LocalRepository = SharedPrefsLocalRepository(prefs)
}
