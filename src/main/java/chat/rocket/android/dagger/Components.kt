package chat.rocket.android.dagger

import android.app.Application
import android.content.Context
import chat.rocket.android.app.RocketChatApplication
import chat.rocket.android.chatroom.adapter.MessageReactionsAdapter
import chat.rocket.android.push.FirebaseTokenService

/** The chat's dependency graph (DaggerAppComponent). */
interface AppComponent {
    fun inject(app: RocketChatApplication)

    fun inject(service: FirebaseTokenService)

    interface Builder {
        fun application(application: Application): Builder

        fun build(): AppComponent
    }
}

/** The graph of the message reaction views (DaggerLocalComponent). */
interface LocalComponent {
    fun inject(holder: MessageReactionsAdapter.SingleReactionViewHolder)

    fun inject(holder: MessageReactionsAdapter.AddReactionViewHolder)

    interface Builder {
        fun context(context: Context): Builder

        fun build(): LocalComponent
    }
}
