/*
 * Hosts one room. The launching Intent carries the room id and name: the name becomes the title,
 * and the id seeds a ChatRoomFragment that is added only on first creation. Alongside, an
 * AdHandler built from the app's remote config sets up ads in the root layout. The activity
 * answers the handler's callbacks by showing interstitials, showing or hiding the banner, and
 * tearing the ad views down.
 */
package chat.rocket.android.chatroom.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.RelativeLayout
import chat.rocket.android.R
import chat.rocket.android.chatroom.presentation.ads.AdHandler
import chat.rocket.android.crashreporter.CrashReporterActivity
import chat.rocket.android.helper.ChatAppWrapper
import chat.rocket.android.server.domain.GetCurrentServerInteractor
import chat.rocket.android.server.infraestructure.ConnectionManagerFactory
import com.google.android.gms.ads.InterstitialAd
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

const val EXTRA_ROOM_ID = "chat.rocket.android.EXTRA_ROOM_ID"
const val EXTRA_ROOM_NAME = "chat.rocket.android.EXTRA_ROOM_NAME"

/**
 * Both extras are needed: onCreate reads the id with !! and uses the name as the title.
 */
fun Context.chatRoomIntent(chatRoomId: String, chatRoomName: String): Intent =
    Intent(this, ChatRoomActivity::class.java).putExtra(EXTRA_ROOM_ID, chatRoomId).putExtra(EXTRA_ROOM_NAME, chatRoomName)

/** One room: its messages (ChatRoomFragment) and its members, with the chat's ads. */
class ChatRoomActivity : CrashReporterActivity(), HasSupportFragmentInjector, AdHandler.AdHandlerCallback {
    @Inject lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>
    @Inject lateinit var serverInteractor: GetCurrentServerInteractor
    @Inject lateinit var managerFactory: ConnectionManagerFactory
    lateinit var adHandler: AdHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so the injected fields are ready before any
        // restored fragment asks for its injector.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_room)
        title = intent.getStringExtra(EXTRA_ROOM_NAME)
        // After a re-creation the fragment manager restores the fragment itself, so adding one
        // here would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, ChatRoomFragment.newInstance(intent.getStringExtra(EXTRA_ROOM_ID)!!))
                .commit()
        }
        // Built on every creation, re-creations included. The application must be a
        // ChatAppWrapper, or the cast throws.
        adHandler = AdHandler(this, this, (application as ChatAppWrapper).chatRemoteConfig)
        adHandler.setResources()
        adHandler.initAds(findViewById(R.id.layout_chat_room))
    }

    /** The interstitial waits for the user to be idle: each touch starts its wait again. */
    override fun onUserInteraction() {
        super.onUserInteraction()
        adHandler.resetInterstitialTimer()
    }

    override fun onDestroy() {
        adHandler.destroyViews(findViewById<RelativeLayout>(R.id.layout_chat_room))
        super.onDestroy()
    }

    override fun onInterstitialAdLoaded(interstitialAd: InterstitialAd) = interstitialAd.show()

    override fun onBannerAdLoaded(status: Boolean) {
        // When adView is null nothing changes. A failed load sets the banner to GONE, so it takes
        // no space.
        adHandler.adView?.visibility = if (status) View.VISIBLE else View.GONE
    }

    // The same teardown as onDestroy, run when the handler asks for it.
    override fun unsubscribeFromAds() = adHandler.destroyViews(findViewById<RelativeLayout>(R.id.layout_chat_room))

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentDispatchingAndroidInjector
}
