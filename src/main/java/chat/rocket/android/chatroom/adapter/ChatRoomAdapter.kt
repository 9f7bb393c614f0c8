/*
 * RecyclerView adapter for a room's messages: setMessages swaps the whole list and redraws
 * everything. Each row shows the sender, the time, the text and a pinned mark. With no listener,
 * reactions are hidden and long presses are not wired.
 */
package chat.rocket.android.chatroom.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import chat.rocket.android.R
import chat.rocket.android.chatroom.viewmodel.MessageViewModel
import chat.rocket.android.util.extensions.inflate
import chat.rocket.android.util.extensions.setVisible

/** The list of a room's messages; with a [listener], a long press opens a message's actions and it has reactions. */
class ChatRoomAdapter(private val listener: Listener? = null) : RecyclerView.Adapter<ChatRoomAdapter.ViewHolder>() {
    private var dataSet: List<MessageViewModel> = emptyList()

    fun setMessages(messages: List<MessageViewModel>) {
        // The list is kept by reference, not copied; notifyDataSetChanged rebinds every visible
        // row.
        dataSet = messages
        notifyDataSetChanged()
    }

    override fun getItemCount() = dataSet.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent.inflate(R.layout.item_message))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(dataSet[position], listener)

    /**
     * Extends the reaction listener, so one object handles long presses and reaction taps for the
     * whole list.
     */
    interface Listener : MessageReactionsAdapter.OnReactionListener {
        fun onMessageLongClick(message: MessageViewModel)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(message: MessageViewModel, listener: Listener?) {
            itemView.findViewById<TextView>(R.id.text_sender)!!.text = message.sender
            itemView.findViewById<TextView>(R.id.text_message_time)!!.text = message.time
            itemView.findViewById<TextView>(R.id.text_content)!!.text = message.content
            itemView.findViewById<View>(R.id.text_pinned)!!.setVisible(message.message.pinned)
            val reactions = itemView.findViewById<RecyclerView>(R.id.recycler_reactions)!!
            // Visibility is set on every bind, so a recycled row never keeps the state of an
            // earlier message.
            reactions.setVisible(listener != null)
            if (listener == null) return
            reactions.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            // A new reactions adapter is made on each bind and given the message's id, so reaction
            // callbacks know which message they concern.
            reactions.adapter = MessageReactionsAdapter(message.message.id, message.reactions, listener)
            itemView.setOnLongClickListener {
                listener.onMessageLongClick(message)
                // Returning true consumes the long press, so no click follows it.
                true
            }
        }
    }
}
