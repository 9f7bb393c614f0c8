/*
 * Pushes a dialog's progress bar upward over time by reaching into it through reflection. animate
 * looks up the private progress field and its setMax, getProgress and setProgress methods. Half a
 * second later it starts a countdown whose ticks read the value and raise it. The enabled flag is
 * checked on every tick.
 */
package com.welvazo.generalremotelib.tools.progress

import android.os.CountDownTimer
import android.os.Handler
import com.welvazo.generalremotelib.tools.UiUtils
import com.valderen.android.ui.ProgressDialogController
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class ProgressAnimator(var enabled: Boolean = false) {

    fun animate(pdc: ProgressDialogController) {
        try {
            val progressField = pdc.javaClass.getDeclaredField("progress")
            progressField.isAccessible = true

            // getDeclaredMethod finds only methods declared on the field's own type, not inherited
            // ones.
            val setMaxMethod = progressField.type.getDeclaredMethod("setMax", Int::class.java)
            val setProgressMethod = progressField.type.getDeclaredMethod("setProgress", Int::class.java)
            val getProgressMethod = progressField.type.getDeclaredMethod("getProgress")
            val target = progressField.get(pdc)

            // Handler() binds to the calling thread's Looper, so animate has to run on a thread
            // that has one.
            Handler().postDelayed({
                createTimer(
                    setMaxMethod,
                    setProgressMethod,
                    getProgressMethod,
                    target
                ).start()

            }, 500)


        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    private fun createTimer(setMaxMethod: Method, setProgressMethod: Method, getProgressMethod: Method, target: Any) : CountDownTimer {
        setMaxMethod.invoke(target, 100)
        return UiUtils.createCountdown(60000L, 1000, object :
            UiUtils.TimerCallback {
            override fun onTick2(millisUntilFinished: Long) {
                // While enabled is true each tick does nothing, so the bar keeps its current
                // value.
                if (enabled)
                    return
                println("showing")

                try {
                    val currentProgress = (getProgressMethod.invoke(target) as Int)
                    // Starting from 0, the value rises by fives to 20, by threes to 32, by twos to
                    // 42, by ones to 52, then by twos to 98. That takes 46 ticks, and after it
                    // further ticks leave the value unchanged.
                    val increment = when {
                        currentProgress < 20 -> 5
                        currentProgress < 32 -> 3
                        currentProgress < 42 -> 2
                        currentProgress < 52 -> 1
                        currentProgress < 97 -> 2
                        else -> return
                    }
                    setProgressMethod.invoke(target, currentProgress + increment)

                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                } catch (e: InvocationTargetException) {
                    e.printStackTrace()
                }
            }

            override fun onFinish2() {

            }
        })
    }
}
