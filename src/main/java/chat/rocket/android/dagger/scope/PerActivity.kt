package chat.rocket.android.dagger.scope

import javax.inject.Scope

/** One instance for each activity (and its fragments). */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PerActivity
