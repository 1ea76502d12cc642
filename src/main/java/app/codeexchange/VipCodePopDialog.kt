/*
 * Pops a VIP code notice and logs a show event on create. It has the same two exits as the
 * duration dialog: both dismiss and then call onOk, and the viptime button also logs a click and
 * sends the local "ACIONT_JUMP_MY" broadcast. The listener is passed in as a VipDialogOkListener
 * but stored as a VipPopListener.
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
import com.welrerel.picturebook.ui.my.VipDialogOkListener

class VipCodePopDialog(context: Context, listener: VipDialogOkListener?) : Dialog(context) {

    private var listener: VipPopListener? = null

    init {
        // This assignment compiles only because VipDialogOkListener is a subtype of
        // VipPopListener. A null argument leaves both exits notifying nobody.
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_code_exchange_vip_pop)
        setCanceledOnTouchOutside(false)
        UMPostUtils.onEvent(context, "enter_vipcode-pop_show")
        findViewById<Button>(R.id.btn_viptime).setOnClickListener { this@VipCodePopDialog.dismissAndNotifyAndJump() }
        findViewById<TextView>(R.id.ok_txt).setOnClickListener { this@VipCodePopDialog.dismissAndNotify() }
    }

    private fun VipCodePopDialog.dismissAndNotify() {
        this@dismissAndNotify.dismiss()
        this@dismissAndNotify.listener?.onOk()
    }
    fun VipCodePopDialog.dismissAndNotifyAndJump() {
        this@dismissAndNotifyAndJump.dismiss()
        UMPostUtils.onEvent(context, "enter_vipcode-pop_duration_click")
        val intent = Intent("ACIONT_JUMP_MY")
        // Delivery is queued on the main thread, so onOk runs before receivers react.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        this@dismissAndNotifyAndJump.listener?.onOk()
    }

    interface VipPopListener {
        fun onOk()
    }

    companion object {
        const val DEFAULT_TYPE = 0
    }
}
