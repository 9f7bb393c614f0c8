/*
 * Root Dagger component. Its builder takes the Application, which AppModule's providers receive,
 * and it injects the application and the push token service.
 */
package chat.rocket.android.dagger

import android.app.Application
import chat.rocket.android.app.RocketChatApplication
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
