/*
 * Hosting activity for the authentication screens. It injects itself before super.onCreate and
 * copies optional string extras from its intent into AppConfig. On a fresh start it shows
 * OzviServerFragment, and showServerInput swaps in ServerFragment. As HasSupportFragmentInjector,
 * it is where its fragments' AndroidSupportInjection.inject calls get their injector.
 */
package chat.rocket.android.authentication.ui

import android.os.Bundle
import android.support.v4.app.Fragment
import app.config.AppConfig
import chat.rocket.android.R
import chat.rocket.android.authentication.presentation.AuthenticationPresenter
import chat.rocket.android.authentication.server.ui.OzviServerFragment
import chat.rocket.android.authentication.server.ui.ServerFragment
import chat.rocket.android.crashreporter.CrashReporterActivity
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

/** The chat's entry: takes the app's ids from the intent, then connects to the chat server (OzviServerFragment). */
class AuthenticationActivity : CrashReporterActivity(), AuthenticationView, HasSupportFragmentInjector {
    @Inject lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>
    @Inject lateinit var presenter: AuthenticationPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate, which may recreate fragments that inject themselves from
        // this activity.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authentication)
        // Each extra overwrites its AppConfig field only when present; an absent extra keeps the
        // value set before.
        intent.getStringExtra("appId")?.let { AppConfig.appId = it }
        intent.getStringExtra("adBanner")?.let { AppConfig.adChatBannerUnitId = it }
        intent.getStringExtra("adInter")?.let { AppConfig.adChatInterstitialId = it }
        intent.getStringExtra("adReward")?.let { AppConfig.adChatRewardId = it }
        // After a recreation the fragment manager restores the current fragment itself; adding it
        // again would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, OzviServerFragment.newInstance())
                .commit()
        }
    }

    /** The app's chat server can't be used: the user may type the address of another. */
    fun showServerInput() {
        // Not added to the back stack, so back leaves the activity rather than returning to the
        // previous fragment.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, ServerFragment.newInstance()).commit()
    }

    /**
     * Fragments of this activity get their injector here, so fragmentDispatchingAndroidInjector
     * must be injected before any of them is created.
     */
    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentDispatchingAndroidInjector
}
