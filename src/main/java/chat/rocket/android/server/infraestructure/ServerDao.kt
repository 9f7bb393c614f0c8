/*
 * Database access for stored servers; reads come back as RxJava Singles, and writes return
 * nothing.
 */
package chat.rocket.android.server.infraestructure

import io.reactivex.Single

interface ServerDao {
    fun insertServer(server: ServerEntity)
    fun deleteServer(server: ServerEntity)
    fun updateServer(server: ServerEntity)
    fun getServers(): Single<List<ServerEntity>>
    fun getServer(id: Long?): Single<ServerEntity>
}
