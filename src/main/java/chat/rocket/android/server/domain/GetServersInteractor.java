/*
 * Keeps a ServersRepository and the RxJava Scheduler passed in at construction, both fixed for the
 * object's lifetime.
 */
package chat.rocket.android.server.domain;

import io.reactivex.Scheduler;

public class GetServersInteractor {
    private final ServersRepository repository;
    private final Scheduler executionScheduler;

    public GetServersInteractor(ServersRepository repository, Scheduler executionScheduler) {
        this.repository = repository;
        this.executionScheduler = executionScheduler;
    }

}
