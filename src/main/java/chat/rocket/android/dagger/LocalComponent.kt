/*
 * Dagger component for the reaction view holders; the Context given to its builder is the one
 * LocalModule uses to open the shared preferences.
 */
package chat.rocket.android.dagger

import android.content.Context
import chat.rocket.android.chatroom.adapter.MessageReactionsAdapter

/** The graph of the message reaction views (DaggerLocalComponent). */
interface LocalComponent {
    fun inject(holder: MessageReactionsAdapter.SingleReactionViewHolder)

    fun inject(holder: MessageReactionsAdapter.AddReactionViewHolder)

    interface Builder {
        fun context(context: Context): Builder

        fun build(): LocalComponent
    }
}
