/*
 * Hosts a room's pinned messages. The launching Intent carries the room id and the room type's
 * code, and both are handed to a PinnedMessagesFragment that is added on first creation only. The
 * fragment gets its dependencies through the injector this activity exposes.
 */
package chat.rocket.android.chatroom.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import chat.rocket.android.R
import chat.rocket.android.crashreporter.CrashReporterActivity
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

const val EXTRA_ROOM_TYPE = "chat.rocket.android.EXTRA_ROOM_TYPE"

/**
 * Both extras are required, because onCreate reads each one with !!.
 */
fun Context.pinnedMessagesIntent(chatRoomId: String, chatRoomType: String): Intent =
    Intent(this, PinnedMessagesActivity::class.java).putExtra(EXTRA_ROOM_ID, chatRoomId).putExtra(EXTRA_ROOM_TYPE, chatRoomType)

/** A room's pinned messages. */
class PinnedMessagesActivity : CrashReporterActivity(), HasSupportFragmentInjector {
    @Inject lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injected before super.onCreate so the fragment injector is in place for restored
        // fragments.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pinned_messages)
        setTitle(R.string.action_pinned_messages)
        // A re-created activity keeps the restored fragment instead of adding a second one.
        if (savedInstanceState == null) {
            val fragment = PinnedMessagesFragment.newInstance(intent.getStringExtra(EXTRA_ROOM_ID)!!, intent.getStringExtra(EXTRA_ROOM_TYPE)!!)
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
        }
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentDispatchingAndroidInjector
}
