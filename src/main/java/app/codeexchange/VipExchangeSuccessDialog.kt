/*
 * Confirms a successful VIP exchange. Touching outside does not close it. The duration button goes
 * to PageClickDispatcher with id 1. The OK button goes to ActionClickListener with id 1, which
 * only dismisses, so only the confirm path logs, broadcasts and notifies.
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

class VipExchangeSuccessDialog(context: Context, listener: Listener) : Dialog(context) {
    private var listener: Listener? = listener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_vipexchange)
        setCanceledOnTouchOutside(false)
        findViewById<Button>(R.id.btn_viptime).setOnClickListener(
            PageClickDispatcher(
                this,
                1
            )
        )
        findViewById<TextView>(R.id.ok_btn).setOnClickListener(
            ActionClickListener(this, 1)
        )
    }

    interface Listener {
        fun onOk()
    }

    companion object {
        /**
         * Dismisses and logs the click, then sends a local broadcast with action "ACIONT_JUMP_MY".
         * Only receivers registered with LocalBroadcastManager for exactly that action string in
         * this process get it. onOk runs last, if a listener is set.
         */
        fun onVipExchangeConfirmed(owner: VipExchangeSuccessDialog) {
            owner.dismiss()
            UMPostUtils.onEvent(
                owner.context,
                "vip_exchange_succeed_duration_click"
            )
            val i = Intent("ACIONT_JUMP_MY")
            LocalBroadcastManager.getInstance(owner.context).sendBroadcast(i)
            if (owner.listener != null) {
                owner.listener!!.onOk()
            }
        }
    }
}
