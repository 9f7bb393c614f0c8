package chat.rocket.android.chatroom.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import chat.rocket.android.R
import chat.rocket.android.crashreporter.CrashReporterActivity
import chat.rocket.android.server.domain.GetCurrentServerInteractor
import chat.rocket.android.server.infraestructure.ConnectionManagerFactory
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

const val EXTRA_ROOM_ID = "chat.rocket.android.EXTRA_ROOM_ID"
const val EXTRA_ROOM_NAME = "chat.rocket.android.EXTRA_ROOM_NAME"

fun Context.chatRoomIntent(chatRoomId: String, chatRoomName: String): Intent =
    Intent(this, ChatRoomActivity::class.java).putExtra(EXTRA_ROOM_ID, chatRoomId).putExtra(EXTRA_ROOM_NAME, chatRoomName)

/** One room: its messages (ChatRoomFragment) and its members. */
class ChatRoomActivity : CrashReporterActivity(), HasSupportFragmentInjector {
    @Inject lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>
    @Inject lateinit var serverInteractor: GetCurrentServerInteractor
    @Inject lateinit var managerFactory: ConnectionManagerFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_room)
        title = intent.getStringExtra(EXTRA_ROOM_NAME)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, ChatRoomFragment.newInstance())
                .commit()
        }
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentDispatchingAndroidInjector
}
