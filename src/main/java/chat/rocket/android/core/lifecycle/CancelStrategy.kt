/*
 * Ties a Job to a lifecycle. It registers itself when built and cancels jobs on ON_DESTROY, so
 * coroutines started under jobs end with the screen.
 */
package chat.rocket.android.core.lifecycle

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import kotlinx.coroutines.experimental.Job
import javax.inject.Inject

/** Cancels a screen's coroutines (the children of [jobs]) when its owner is destroyed. */
class CancelStrategy @Inject constructor(owner: LifecycleOwner, val jobs: Job) : LifecycleObserver {
    init {
        owner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        jobs.cancel()
    }
}
