/*
 * Screen that lists popular rooms. After injection in onCreate, onViewCreated starts the
 * presenter's load. The presenter then calls showLoading, updateChatRooms and hideLoading, and a
 * chosen room goes back to the presenter's loadChatRoom. Each callback looks up its view by id and
 * does nothing once the fragment has no view, so a result that arrives after the view is gone is
 * dropped.
 */
package chat.rocket.android.popular.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import chat.rocket.android.R
import chat.rocket.android.chatrooms.ui.showRooms
import chat.rocket.android.crashreporter.CrashReporterFragment
import chat.rocket.android.popular.presentation.PopularPresenter
import chat.rocket.android.popular.presentation.PopularView
import chat.rocket.android.server.domain.GetCurrentServerInteractor
import chat.rocket.android.server.domain.SettingsRepository
import chat.rocket.android.util.extensions.inflate
import chat.rocket.android.util.extensions.setVisible
import chat.rocket.core.model.Room
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/** The server's most active rooms. */
class PopularFragment : CrashReporterFragment(), PopularView {
    @Inject lateinit var presenter: PopularPresenter
    @Inject lateinit var serverInteractor: GetCurrentServerInteractor
    @Inject lateinit var settingsRepository: SettingsRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidSupportInjection.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        container?.inflate(R.layout.fragment_popular)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts whenever the view is created, so a recreated view fetches the list again.
        presenter.loadPopularRooms()
    }

    override fun updateChatRooms(rooms: List<Room>) {
        // The lambda passes each room it receives to the presenter, which navigates to that room.
        view?.findViewById<ListView>(R.id.list_rooms)?.showRooms(rooms) { presenter.loadChatRoom(it) }
    }

    override fun showLoading() {
        view?.findViewById<View>(R.id.view_loading)?.setVisible(true)
    }

    override fun hideLoading() {
        view?.findViewById<View>(R.id.view_loading)?.setVisible(false)
    }

    companion object {
        fun newInstance() = PopularFragment()
    }
}
