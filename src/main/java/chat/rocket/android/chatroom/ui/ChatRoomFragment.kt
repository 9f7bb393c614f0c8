/*
 * Shows one room's messages and forwards every user action to ChatRoomPresenter, which answers
 * through the ChatRoomView calls. The only state kept here is the room id from the arguments and
 * editingMessageId, which showEditingAction sets and clearMessageComposition clears; it decides
 * whether the send button posts a new message or replaces the one being edited. Attachments go
 * through the system file picker and come back in onActivityResult.
 */
package chat.rocket.android.chatroom.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import chat.rocket.android.R
import chat.rocket.android.chatroom.adapter.ChatRoomAdapter
import chat.rocket.android.chatroom.presentation.ChatRoomPresenter
import chat.rocket.android.chatroom.presentation.ChatRoomView
import chat.rocket.android.chatroom.viewmodel.MessageViewModel
import chat.rocket.android.crashreporter.CrashReporterFragment
import chat.rocket.android.helper.MessageParser
import chat.rocket.android.util.extensions.inflate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/** A room's messages, newest at the bottom; pull down to load the new ones. */
class ChatRoomFragment : CrashReporterFragment(), ChatRoomView, ChatRoomAdapter.Listener, SwipeRefreshLayout.OnRefreshListener {
    @Inject lateinit var presenter: ChatRoomPresenter
    @Inject lateinit var parser: MessageParser
    private lateinit var chatRoomId: String
    /**
     * Non-null while a message is being edited. sendMessage passes it on, and only a successful
     * send or upload clears it.
     */
    private var editingMessageId: String? = null
    private val adapter = ChatRoomAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidSupportInjection.inject(this)
        // newInstance sets this argument; the !! throws if the fragment is made without it.
        chatRoomId = arguments!!.getString(EXTRA_ROOM_ID)!!
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        container?.inflate(R.layout.fragment_chat_room)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.recycler_view)!!.let {
            // reverseLayout is true, so the first item sits at the bottom and a newest-first list
            // shows its newest message at the bottom.
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true)
            it.adapter = adapter
        }
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)!!.setOnRefreshListener(this)
        view.findViewById<View>(R.id.button_send)!!.setOnClickListener { sendMessage() }
        view.findViewById<View>(R.id.button_attach)!!.setOnClickListener {
            // Any MIME type, but only openable content, so the picked Uri can be read as a stream
            // for the upload.
            val pick = Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(pick, REQUEST_CODE_FOR_PERFORM_SAF)
        }
        // Runs on every view creation, so coming back from the members list loads the history
        // again.
        presenter.loadMessages(chatRoomId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val uri = data?.data
        // A cancelled picker or an empty result sends nothing. The box's current text goes along
        // with the file as its message.
        if (requestCode == REQUEST_CODE_FOR_PERFORM_SAF && resultCode == Activity.RESULT_OK && uri != null) {
            presenter.uploadFile(chatRoomId, uri, messageBox().text.toString())
        }
    }

    override fun onRefresh() {
        presenter.loadMessages(chatRoomId)
    }

    /**
     * view!! throws once the view is gone.
     */
    private fun messageBox() = view!!.findViewById<EditText>(R.id.text_message)!!

    private fun sendMessage() {
        val text = messageBox().text.toString()
        // Blank or whitespace-only text sends nothing, and the box keeps it.
        if (text.isNotBlank()) presenter.sendMessage(chatRoomId, text, editingMessageId)
    }

    override fun showMessages(dataSet: List<MessageViewModel>) = adapter.setMessages(dataSet)

    override fun clearMessageComposition() {
        // Clearing the id ends edit mode, so the next send posts a new message.
        editingMessageId = null
        messageBox().setText("")
    }

    override fun showEditingAction(roomId: String, messageId: String, text: String) {
        // Remembers which message the next send replaces; the box gets that message's current text
        // to change.
        editingMessageId = messageId
        messageBox().setText(text)
    }

    override fun showLoading() {
        // The ?. chain makes a call that arrives after the view is destroyed do nothing, unlike
        // messageBox.
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isRefreshing = true
    }

    override fun hideLoading() {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isRefreshing = false
    }

    /** The message's actions: pin or unpin, edit and delete (the user's own), add a reaction. */
    override fun onMessageLongClick(message: MessageViewModel) {
        val id = message.message.id
        val actions = mutableListOf<Pair<Int, () -> Unit>>()
        // Each entry pairs a string resource with its action. The trailing Unit discards the
        // presenter's return value so the lambda matches () -> Unit.
        if (message.message.pinned) actions.add(R.string.action_msg_unpin to { presenter.unpinMessage(chatRoomId, id); Unit })
        else actions.add(R.string.action_msg_pin to { presenter.pinMessage(chatRoomId, id); Unit })
        // Edit and delete are offered only for the user's own messages, and the presenter still
        // checks the permission.
        if (message.isOwn) {
            actions.add(R.string.action_msg_edit to { presenter.editMessage(chatRoomId, id, message.message.message) })
            actions.add(R.string.action_msg_delete to { presenter.deleteMessage(chatRoomId, id); Unit })
        }
        actions.add(R.string.action_msg_add_reaction to { onReactionAdded(id) })
        // The dialog's index which follows the order of actions, so each label runs the action it
        // was added with.
        AlertDialog.Builder(context!!)
            .setItems(actions.map { getString(it.first) }.toTypedArray()) { _, which -> actions[which].second() }
            .show()
    }

    override fun onReactionTouched(messageId: String, emojiShortname: String) {
        presenter.react(chatRoomId, messageId, emojiShortname)
    }

    override fun onReactionAdded(messageId: String) {
        // The picked entry of the reaction_emojis array is sent unchanged as the reaction's
        // shortname.
        val emojis = resources.getStringArray(R.array.reaction_emojis)
        AlertDialog.Builder(context!!)
            .setItems(emojis) { _, which -> presenter.react(chatRoomId, messageId, emojis[which]) }
            .show()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.chatroom_actions, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_members -> presenter.toMembersList(chatRoomId)
            R.id.action_pinned_messages -> presenter.toPinnedMessageList(chatRoomId)
            else -> return super.onOptionsItemSelected(item)
        }
        // Returning true marks the item as handled; other items go to the superclass.
        return true
    }

    companion object {
        /**
         * Ties onActivityResult back to the attach button's picker.
         */
        private const val REQUEST_CODE_FOR_PERFORM_SAF = 42

        fun newInstance(chatRoomId: String) = ChatRoomFragment().apply {
            arguments = Bundle().apply { putString(EXTRA_ROOM_ID, chatRoomId) }
        }
    }
}
