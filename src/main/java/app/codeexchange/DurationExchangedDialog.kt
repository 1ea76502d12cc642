/*
 * Confirms a duration redemption with two exits, and both dismiss and then call the listener's
 * onOk. The viptime button also logs a click event and sends an in-process local broadcast, whose
 * action a receiver must match exactly. The ok text only notifies.
 */
package app.codeexchange

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.dotools.umlibrary.UMPostUtils
import com.welrerel.picturebook.R

class DurationExchangedDialog(context: Context, private var listener: DurationListener?) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_code_exchange_duration)
        setCanceledOnTouchOutside(false)
        findViewById<Button>(R.id.btn_viptime).setOnClickListener { this@DurationExchangedDialog.dismissAndNotifyAndJump() }
        findViewById<TextView>(R.id.ok_txt).setOnClickListener { this@DurationExchangedDialog.dismissAndNotify() }
    }

    private fun DurationExchangedDialog.dismissAndNotify() {
        this@dismissAndNotify.dismiss()
        this@dismissAndNotify.listener?.onOk()
    }
    /**
     * Dismisses first, so the event, the broadcast and onOk all follow the close.
     */
    private fun DurationExchangedDialog.dismissAndNotifyAndJump() {
        this@dismissAndNotifyAndJump.dismiss()
        UMPostUtils.onEvent(context, "code_exchanged_duration_click")
        val intent = Intent("ACIONT_JUMP_MY")
        // LocalBroadcastManager.sendBroadcast queues delivery on the main thread, so the onOk call
        // below runs before receivers of this action see it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        this@dismissAndNotifyAndJump.listener?.onOk()
    }

    interface DurationListener {
        fun onOk()
    }

    companion object {
        const val DEFAULT_TYPE = 0
    }
}
