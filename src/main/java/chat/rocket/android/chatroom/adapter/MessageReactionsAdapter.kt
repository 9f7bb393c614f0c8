/*
 * Horizontal list of one message's reactions, followed by a single add button. The item count is
 * the number of reactions plus one, and the view type chooses which holder each position gets;
 * both holders use the item_reaction layout. A reaction shows its shortname and count and is
 * selected when the username saved in LocalRepository is among its users. Taps go to the
 * OnReactionListener.
 */
package chat.rocket.android.chatroom.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import chat.rocket.android.R
import chat.rocket.android.chatroom.viewmodel.ReactionViewModel
import chat.rocket.android.dagger.DaggerLocalComponent
import chat.rocket.android.infrastructure.LocalRepository
import chat.rocket.android.util.extensions.inflate
import javax.inject.Inject

/** A message's reactions (the user's own ones selected), then the button that adds one. */
class MessageReactionsAdapter(
    private val messageId: String,
    private val reactions: List<ReactionViewModel>,
    private val listener: OnReactionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Example: three reactions give four items, positions 0 to 2 for the reactions and 3 for the
     * add button; no reactions still give one item.
     */
    override fun getItemCount() = reactions.size + 1

    /**
     * Type 0 is a reaction and type 1 the trailing add button; onCreateViewHolder relies on these
     * two values.
     */
    override fun getItemViewType(position: Int) = if (position < reactions.size) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.item_reaction)
        return if (viewType == 0) SingleReactionViewHolder(view) else AddReactionViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = when (holder) {
        is SingleReactionViewHolder -> holder.bind(reactions[position], listener)
        else -> (holder as AddReactionViewHolder).bind(messageId, listener)
    }

    interface OnReactionListener {
        /** A reaction was touched: the user's own is taken back, another one is added. */
        fun onReactionTouched(messageId: String, emojiShortname: String)

        /**
         * The add button was tapped for this message.
         */
        fun onReactionAdded(messageId: String)
    }

    class SingleReactionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @Inject lateinit var localRepository: LocalRepository

        init {
            // Builds a small graph from the view's context, once per holder, to fill
            // localRepository.
            DaggerLocalComponent.builder().context(view.context).build().inject(this)
        }

        fun bind(reaction: ReactionViewModel, listener: OnReactionListener) {
            val text = itemView.findViewById<TextView>(R.id.text_reaction)!!
            // Example: a reaction with two users reads as its shortname, a space and 2.
            text.text = "${reaction.shortname} ${reaction.usernames.size}"
            // A null username, when none is saved, matches no one, so nothing is selected.
            text.isSelected = localRepository.get(LocalRepository.CURRENT_USERNAME_KEY) in reaction.usernames
            // Sends the reaction's own messageId rather than the adapter's.
            text.setOnClickListener { listener.onReactionTouched(reaction.messageId, reaction.shortname) }
        }
    }

    class AddReactionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            DaggerLocalComponent.builder().context(view.context).build().inject(this)
        }

        fun bind(messageId: String, listener: OnReactionListener) {
            val text = itemView.findViewById<TextView>(R.id.text_reaction)!!
            text.text = "+"
            // Sends the adapter's messageId, which is the only id this button knows.
            text.setOnClickListener { listener.onReactionAdded(messageId) }
        }
    }
}
