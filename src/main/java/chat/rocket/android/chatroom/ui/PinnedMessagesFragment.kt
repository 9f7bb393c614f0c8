/*
 * Shows a room's pinned messages. When the view is created, it reads the room id and type code
 * from its arguments and asks PinnedMessagesPresenter to load them. The presenter hands back
 * mapped messages, which go straight into a ChatRoomAdapter. Unlike in ChatRoomFragment, the
 * adapter is made without this fragment as its listener.
 */
package chat.rocket.android.chatroom.ui

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chat.rocket.android.R
import chat.rocket.android.chatroom.adapter.ChatRoomAdapter
import chat.rocket.android.chatroom.presentation.PinnedMessagesPresenter
import chat.rocket.android.chatroom.presentation.PinnedMessagesView
import chat.rocket.android.chatroom.viewmodel.MessageViewModel
import chat.rocket.android.crashreporter.CrashReporterFragment
import chat.rocket.android.util.extensions.inflate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/** A room's pinned messages. */
class PinnedMessagesFragment : CrashReporterFragment(), PinnedMessagesView {
    @Inject lateinit var presenter: PinnedMessagesPresenter
    private val adapter = ChatRoomAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidSupportInjection.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        container?.inflate(R.layout.fragment_pinned_messages)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.recycler_view)!!.let {
            // A plain top-to-bottom list, not reversed as in ChatRoomFragment, so the first item
            // returned is on top.
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        // Both arguments come from newInstance; the !! throws if it was not used.
        presenter.loadPinnedMessages(arguments!!.getString(EXTRA_ROOM_ID)!!, arguments!!.getString(EXTRA_ROOM_TYPE)!!)
    }

    override fun showPinnedMessages(pinnedMessages: List<MessageViewModel>) = adapter.setMessages(pinnedMessages)

    companion object {
        fun newInstance(chatRoomId: String, chatRoomType: String) = PinnedMessagesFragment().apply {
            arguments = Bundle().apply {
                putString(EXTRA_ROOM_ID, chatRoomId)
                putString(EXTRA_ROOM_TYPE, chatRoomType)
            }
        }
    }
}
