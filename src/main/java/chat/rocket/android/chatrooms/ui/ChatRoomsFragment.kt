/*
 * Room list screen. Dagger fills the presenter in onCreate, onCreateView wires the search box and
 * the create-channel button to it, and onViewCreated asks it to load the rooms. The presenter
 * answers through the ChatRoomsView methods, which look their views up on the fragment's current
 * view and do nothing once that view is gone. A tapped room goes back to the presenter, and a name
 * typed in the dialog comes back through the DialogCallback methods.
 */
package chat.rocket.android.chatrooms.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import chat.rocket.android.R
import chat.rocket.android.chatrooms.presentation.ChatRoomsPresenter
import chat.rocket.android.chatrooms.presentation.ChatRoomsView
import chat.rocket.android.chatrooms.ui.createchannel.DialogMaker
import chat.rocket.android.crashreporter.CrashReporterFragment
import chat.rocket.android.server.domain.GetCurrentServerInteractor
import chat.rocket.android.server.domain.SettingsRepository
import chat.rocket.android.util.extensions.inflate
import chat.rocket.android.util.extensions.setVisible
import chat.rocket.core.model.Room
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/** The user's rooms: search, open one, create a channel. */
class ChatRoomsFragment : CrashReporterFragment(), ChatRoomsView, DialogMaker.DialogCallback {
    @Inject lateinit var presenter: ChatRoomsPresenter
    @Inject lateinit var serverInteractor: GetCurrentServerInteractor
    @Inject lateinit var settingsRepository: SettingsRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen before onCreateView, because the listeners set up there and
        // onViewCreated both call the presenter.
        AndroidSupportInjection.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        container?.inflate(R.layout.fragment_chat_rooms)?.apply {
            findViewById<EditText>(R.id.text_search)!!.addTextChangedListener(object : TextWatcher {
                // Each edit searches with the trimmed text, so typing "  gen " asks for rooms
                // named "gen".
                override fun afterTextChanged(s: Editable) = presenter.chatRoomsByName(s.toString().trim())
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            })
            findViewById<View>(R.id.button_create_channel)!!.setOnClickListener {
                DialogMaker().buildDialog(activity!!, getString(R.string.title_create_channel),
                    getString(R.string.msg_channel_name), R.string.hint_channel_name, this@ChatRoomsFragment).show()
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.loadChatRooms()
    }

    override fun updateChatRooms(rooms: List<Room>) {
        // Each call replaces the adapter and the tap handler, so the newest list wins, and a
        // tapped room goes to the presenter to open.
        view?.findViewById<ListView>(R.id.list_rooms)?.showRooms(rooms) { presenter.loadChatRoom(it) }
    }

    override fun showChannelExists(name: String) = showMessage(getString(R.string.msg_channel_exists, name))

    override fun onChooseDialog(chosenStr: String, isInput: Boolean) {
        // Leading and trailing spaces are dropped before the presenter creates the channel.
        presenter.createChannel(chosenStr.trim())
    }

    /**
     * Cancelling creates nothing and leaves the list as it is.
     */
    override fun onDialogCanceled() {
    }

    override fun showLoading() {
        view?.findViewById<View>(R.id.view_loading)?.setVisible(true)
    }

    override fun hideLoading() {
        view?.findViewById<View>(R.id.view_loading)?.setVisible(false)
    }

    companion object {
        fun newInstance() = ChatRoomsFragment()
    }
}
