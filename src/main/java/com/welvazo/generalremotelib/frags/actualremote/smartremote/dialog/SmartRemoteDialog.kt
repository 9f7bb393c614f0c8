/*
 * Runs a full-screen dialog for picking a smart remote. On creation it either starts a
 * SmartRemoteController, passing itself as the view, or goes straight to the list page. addRemote
 * sends found remotes to that controller while inWifiMode is true, and to the list adapter
 * otherwise. User taps are passed to the SmartRemoteDialogCallback. setDeviceInfo must run before
 * show(), because show() builds the title texts from the fields it sets.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.dialog

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewFlipper

import com.airbnb.lottie.LottieAnimationView
import com.welvazo.generalremotelib.R
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteController
import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemoteView
import com.welvazo.generalremotelib.remotes.SmartRemoteItem
import com.welvazo.generalremotelib.tools.DeviceTypeUtils
import com.welvazo.generalremotelib.tools.dialogs.TrackedDialog
import com.welvazo.generalremotelib.tools.views.RippleView
import chat.rocket.android.util.views.VarelaTextView

class SmartRemoteDialog(
    context: Context,
    private var inWifiMode: Boolean,
    private val callback: SmartRemoteDialogCallback
) : TrackedDialog(context, R.style.FullHeightDialogFullScreen), SmartRemoteView,
    SmartRemoteSelectListener {


    //isLoading--> spinner, else: refresh button
    private var isLoading = false
    private var remoteId = ""
    /**
     * Null until showSpinner runs; every showSpinner call replaces it with a new, empty adapter.
     */
    private var adapter: SmartRemoteAdapter? = null
    private var presenter: SmartRemoteController? = null
    private lateinit var company: String
    private lateinit var remoteType: String

    init {
        setContentView(R.layout.dialog_smart_remote_search)
        configureDialog()
        if (inWifiMode) {
            initPresenter()
        } else {
            showSpinner()
        }
    }

    override fun getRippleView(): RippleView {
        return findViewById(R.id.stop_old_device_connect_rv)!!
    }

    private fun initPresenter() {
        (presenter ?: SmartRemoteController(this).also {
            presenter = it
        }).start()
    }

    override fun hideSpinner() {
        // Changes nothing on screen; it only makes later addRemote calls go to the adapter instead
        // of the controller.
        inWifiMode = false
    }

    override fun showIntro() {
        callback.onSearchCancelled()
    }

    override fun getAnimationView(): LottieAnimationView {
        return findViewById(R.id.loading_lav)!!
    }

    override fun showSpinner() {
        // Page 0 of the flipper holds the list. The list is rebuilt here, and the no-remotes text
        // is faded out.
        setStep(0)
        bindClickListeners()
        setupRecyclerView()
        updateNoRemotesText(View.GONE)
        setLoading(true)
    }

    override fun onFinished() {
        presenter = null
    }

    override fun showDevice(remote: SmartRemoteItem) {
        callback.onRemoteClicked(remote)
    }

    override fun setLoading(showSpinner: Boolean) {
        if (showSpinner) {
            this.isLoading = false
            findViewById<ProgressBar>(R.id.loading_smart_remotes_progress_bar)!!.visibility =
                View.GONE
            findViewById<ImageView>(R.id.refresh_btn)!!.visibility = View.VISIBLE
        } else {
            this.isLoading = true
            findViewById<ProgressBar>(R.id.loading_smart_remotes_progress_bar)!!.visibility =
                View.VISIBLE
            findViewById<ImageView>(R.id.refresh_btn)!!.visibility = View.GONE
        }
    }

    override fun getTitleView(): TextView {
        return findViewById(R.id.loading_device_title_tv)!!
    }

    override fun setStep(step: Int) {
        findViewById<ViewFlipper>(R.id.dialog_flipper)!!.displayedChild = step
    }

    override fun onRemoteSelected(smartRemote: SmartRemoteItem) {
        // Refresh and wifi settings stay unclickable until enableDialogInput restores them.
        callback.onRemoteFound(smartRemote)
        setRefreshClickable(false)
        setWifiParamsClickable(false)
    }


    private fun setupRecyclerView() {
        val rv = findViewById<RecyclerView>(R.id.smart_remotes_lv)!!
        val lm = LinearLayoutManager(rv.context)
        // The layout manager is set before the adapter because the adapter casts it to
        // LinearLayoutManager when it is attached.
        rv.layoutManager = lm
        adapter = SmartRemoteAdapter(this@SmartRemoteDialog)
        rv.adapter = adapter
        adapter!!.clearRemotes()
    }

    private fun bindClickListeners() {
        findViewById<ViewGroup>(R.id.wifi_params_container_rv)!!.setOnClickListener {
            callback.onWifiSettingsRequested()
        }

        findViewById<ImageView>(R.id.refresh_btn)!!.setOnClickListener {
            // A retry empties the list and fades in the no-remotes text before the host is told to
            // search again.
            setLoading(false)
            adapter!!.clearRemotes()
            updateNoRemotesText(View.VISIBLE)
            callback.onRetryRequested()
        }
        findViewById<RippleView>(R.id.no_wifi_remote_rv)!!.setOnRippleCompleteListener {
            callback.onRefreshRequested()
        }
    }

    fun enableDialogInput() {
        // Undoes onRemoteSelected: clears the tapped row's spinner and unblocks taps, then
        // re-enables both controls.
        adapter?.setItemLoading(false)
        setRefreshClickable(true)
        setWifiParamsClickable(true)
    }

    //Change state for views
    private fun setWifiParamsClickable(clickable: Boolean) {
        findViewById<ViewGroup>(R.id.wifi_params_container_rv)!!.isClickable = clickable
    }

    private fun setRefreshClickable(clickable: Boolean) {
        findViewById<ImageView>(R.id.refresh_btn)!!.isClickable = clickable
    }

    //setters
    fun setDeviceInfo(company: String, deviceType: String, remoteId: String) {
        this.company = company
        // remoteId is later handed to the controller with each found device. company and
        // remoteType feed updateTexts.
        this.remoteType = DeviceTypeUtils.format(deviceType)
        this.remoteId = remoteId
    }

    private fun configureDialog() {
        setCanceledOnTouchOutside(false)
        setCancelable(true)
    }

    override fun dismiss() {
        // Tells the host after the base dialog's own dismissal handling.
        super.dismissDialog(this)
        callback.onDismissed()
    }

    override fun show() {
        // Texts are filled in before the base show(), so the dialog never appears with unformatted
        // titles.
        updateTexts()
        super.show()
        callback.onShown()
    }

    private fun updateTexts() {
        findViewById<VarelaTextView>(R.id.smart_remote_title_tv)!!.text = context.getString(
            R.string.select_smart_remote_title, company, remoteType
        )
        findViewById<VarelaTextView>(R.id.smart_remote_description_tv)!!.text =
            context.getString(
                R.string.smart_remote_description, company, remoteType
            )
        findViewById<VarelaTextView>(R.id.no_have_smart_remote_tv)!!.text =
            context.getString(
                R.string.no_have_smart_remote, remoteType.toLowerCase()
            )
    }

    fun updateWifiInfo(newWifiName: String?, newWifiStatus: String?) {
        findViewById<VarelaTextView>(R.id.wifi_name_tv)!!.text =
            context.getString(R.string.current_wifi_name, newWifiName)
        findViewById<VarelaTextView>(R.id.wifi_status_tv)!!.text =
            context.getString(R.string.current_wifi_status, newWifiStatus)

        // The status is compared with the localized connected string, so a null status or any
        // other text takes the else branch and empties the list.
        if (newWifiStatus == getStringRes(R.string.wifi_state_connected)) {
            setRefreshClickable(true)
            setLoading(false)
        } else {
            adapter?.clearRemotes()
            setRefreshClickable(false)
            setLoading(true)
        }
    }

    fun refreshList() {
        // Ends any running controller connection. The no-remotes text fades in only when an
        // adapter exists and holds no rows.
        presenter?.finishConnection()
        setLoading(true)
        if (adapter != null && adapter!!.itemCount == 0) {
            updateNoRemotesText(View.VISIBLE)
        }
    }

    private fun updateNoRemotesText(status: Int) {
        // Only the alpha is animated, so the text keeps its layout space; any status other than
        // VISIBLE, such as GONE, fades it out.
        if (status == View.VISIBLE) {
            findViewById<View>(R.id.no_smart_remotes_found_tv)!!.animate().alpha(1f)
        } else {
            findViewById<View>(R.id.no_smart_remotes_found_tv)!!.animate().alpha(0f)
        }
    }

    fun clearRemotes() {
        adapter?.clearRemotes()
    }

    fun addRemote(remote: SmartRemoteItem) {
        if (inWifiMode) {
            presenter?.onDeviceFound(remote, remoteId)
        } else {
            updateNoRemotesText(View.GONE)
            // When no adapter exists yet, the remote is not stored anywhere.
            adapter?.run {
                addRemote(remote)
                notifyDataSetChanged()
            }
        }
    }

    private fun getStringRes(resId: Int): String {
        return context.getString(resId)
    }

    /**
     * Overriding without calling super stops the back key from cancelling the dialog, even though
     * setCancelable(true) is set.
     */
    override fun onBackPressed() {
        //Disable backprssed
    }

    fun restartSearch() {
        // Gives the list page a fresh empty adapter and listeners, as on first display.
        showSpinner()
    }
}
