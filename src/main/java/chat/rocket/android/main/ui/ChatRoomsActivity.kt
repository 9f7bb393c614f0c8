/*
 * Main screen host. It opens on the user's rooms or on the popular ones, switches between them,
 * the profile and the settings from the options menu, and hands logout to MainPresenter. Each
 * resume records this screen for the app's launcher and clears the remembered room. It also serves
 * as the Dagger injector for its fragments.
 */
package chat.rocket.android.main.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.Menu
import android.view.MenuItem
import chat.rocket.android.R
import chat.rocket.android.authentication.ui.AuthenticationActivity
import chat.rocket.android.crashreporter.CrashReporterActivity
import chat.rocket.android.helper.ChatAppWrapper
import chat.rocket.android.main.presentation.MainPresenter
import chat.rocket.android.main.presentation.MainView
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

/** The chat's main screen: the popular rooms or the user's rooms. */
class ChatRoomsActivity : CrashReporterActivity(), MainView, HasActivityInjector, HasSupportFragmentInjector {
    @Inject lateinit var activityDispatchingAndroidInjector: DispatchingAndroidInjector<Activity>
    @Inject lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>
    @Inject lateinit var presenter: MainPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, which may restore fragments that inject through
        // this activity.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_rooms)
        // On recreation the fragment manager has already restored the shown fragment, so no new
        // one is added.
        if (savedInstanceState == null) {
            // The extra defaults to false, so an intent without it opens the user's rooms.
            if (intent.getBooleanExtra(EXTRA_FIRST_OPEN_TO_POPULAR, false)) presenter.toPopular() else presenter.toChatList()
        }
    }

    override fun onResume() {
        super.onResume()
        // the app's launcher comes back here through the authentication
        (application as ChatAppWrapper).getChatSharedPrefs().setLastClosedActivity(javaClass.simpleName)
        presenter.clearLastChatRoom()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.chat_rooms, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_chat_rooms -> presenter.toChatList()
            R.id.action_popular -> presenter.toPopular()
            R.id.action_profile -> presenter.toUserProfile()
            R.id.action_settings -> presenter.toSettings()
            R.id.action_logout -> presenter.logout()
            else -> return super.onOptionsItemSelected(item)
        }
        // Handled items return true, and the others fall through to the default handling.
        return true
    }

    override fun onLogout() {
        startActivity(Intent(this, AuthenticationActivity::class.java))
        // finish() takes this screen off the back stack, so Back from authentication does not
        // return here.
        finish()
    }

    override fun activityInjector(): AndroidInjector<Activity> = activityDispatchingAndroidInjector

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentDispatchingAndroidInjector

    companion object {
        /** Whether the popular rooms show first (the extra the app's authentication intent carries). */
        const val EXTRA_FIRST_OPEN_TO_POPULAR = "firstOpentoPopular"
    }
}
