/*
 * Shows a room's members as a vertical list of display names. The room id and type travel in the
 * fragment's arguments, which newInstance sets. onViewCreated wires the RecyclerView to an inline
 * adapter and asks the injected presenter to load; the members come back later through
 * showMembers. The adapter reads the members field directly, so a refresh only needs to replace
 * that list and notify the adapter.
 */
package chat.rocket.android.members.ui

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import chat.rocket.android.R
import chat.rocket.android.chatroom.ui.EXTRA_ROOM_ID
import chat.rocket.android.chatroom.ui.EXTRA_ROOM_TYPE
import chat.rocket.android.crashreporter.CrashReporterFragment
import chat.rocket.android.members.presentation.MembersPresenter
import chat.rocket.android.members.presentation.MembersView
import chat.rocket.android.members.viewmodel.MemberViewModel
import chat.rocket.android.util.extensions.inflate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/** A room's members. */
class MembersFragment : CrashReporterFragment(), MembersView {
    @Inject lateinit var presenter: MembersPresenter
    /**
     * Starts empty, so the adapter reports zero rows until the presenter delivers a list.
     */
    private var members: List<MemberViewModel> = emptyList()
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = members.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(parent.inflate(R.layout.item_member)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Only the display name is bound, and the row layout must contain text_member or the
            // !! throws.
            holder.itemView.findViewById<TextView>(R.id.text_member)!!.text = members[position].displayName
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here, before onViewCreated touches the lateinit presenter.
        AndroidSupportInjection.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        container?.inflate(R.layout.fragment_members)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.recycler_view)!!.let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        // Both arguments must be present, as newInstance leaves them; a fragment built any other
        // way fails here on !!.
        presenter.loadChatRoomsMembers(arguments!!.getString(EXTRA_ROOM_ID)!!, arguments!!.getString(EXTRA_ROOM_TYPE)!!)
    }

    override fun showMembers(dataSet: List<MemberViewModel>) {
        members = dataSet
        adapter.notifyDataSetChanged()
    }

    companion object {
        fun newInstance(chatRoomId: String, chatRoomType: String) = MembersFragment().apply {
            arguments = Bundle().apply {
                putString(EXTRA_ROOM_ID, chatRoomId)
                putString(EXTRA_ROOM_TYPE, chatRoomType)
            }
        }
    }
}
