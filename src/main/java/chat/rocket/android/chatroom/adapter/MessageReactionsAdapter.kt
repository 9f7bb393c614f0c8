package chat.rocket.android.chatroom.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import chat.rocket.android.R
import chat.rocket.android.dagger.DaggerLocalComponent
import chat.rocket.android.infrastructure.LocalRepository
import chat.rocket.android.util.extensions.inflate
import javax.inject.Inject

/** A message's reactions, then the button that adds one (their data and clicks come with the chat room screen). */
class MessageReactionsAdapter(private val reactions: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = reactions.size + 1

    override fun getItemViewType(position: Int) = if (position < reactions.size) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.item_reaction)
        return if (viewType == 0) SingleReactionViewHolder(view) else AddReactionViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val text = holder.itemView.findViewById<TextView>(R.id.text_reaction)!!
        text.text = if (holder is SingleReactionViewHolder) reactions[position] else "+"
    }

    class SingleReactionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @Inject lateinit var localRepository: LocalRepository

        init {
            DaggerLocalComponent.builder().context(view.context).build().inject(this)
        }
    }

    class AddReactionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            DaggerLocalComponent.builder().context(view.context).build().inject(this)
        }
    }
}
