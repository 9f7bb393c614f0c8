package com.welvazo.generalremotelib.reward

import android.app.Activity
import android.widget.TextView
import com.a.a.a_2.a_3
import com.a.a.a_2.b_2
import com.a.a.a_2.c_2
import com.airbnb.lottie.LottieAnimationView
import com.welvazo.generalremotelib.R
import com.welvazo.generalremotelib.tools.dialogs.TrackedDialog

/**
 * The activity must be non-null; passing null throws at construction. Touching outside does not
 * close it.
 */
class LoadingDialog(activity: Activity?) : TrackedDialog(activity!!, R.style.FullHeightDialog) {

    init {
        setContentView(R.layout.loading_dialog)
        setCanceledOnTouchOutside(false)
    }

    /**
     * The text is set in the first step, before show starts the animation.
     */
    fun buildLoadJob() = b_2<Boolean>().a(a_3 { setLoadingText(); true }).a(c_2<Boolean> { show() })

    private fun setLoadingText() {
        findViewById<TextView>(R.id.loading_dialog_text).text = context.getString(R.string.loading)
    }

    override fun show() {
        super.show()
        // Views are looked up after super.show so the content view is attached.
        findViewById<LottieAnimationView>(R.id.loading_lav).c()
    }
}
