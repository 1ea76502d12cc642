/*
 * Shows a modal prompt on a transparent window and logs the "code_exchanged" analytics event each
 * time it is created. The add button dismisses and then calls the listener's onOk, while the close
 * text only dismisses. Touching outside does nothing, but back still cancels the dialog without
 * notifying.
 */
package app.codeexchange

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.dotools.umlibrary.UMPostUtils
import com.welrerel.picturebook.R

class CodeExchangedDialog(context: Context, private var listener: ExchangedListener?) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_code_exchange)
        setCanceledOnTouchOutside(false)
        UMPostUtils.onEvent(context, "code_exchanged")
        findViewById<Button>(R.id.btn_add).setOnClickListener { this@CodeExchangedDialog.dismissAndNotify() }
        findViewById<TextView>(R.id.close_txt).setOnClickListener { dismiss() }
    }

    interface ExchangedListener {
        fun onOk()
    }

    companion object {
        const val DEFAULT_TYPE = 0
    }

    /**
     * Dismisses before notifying, so onOk runs while the dialog is already closing. A null
     * listener means nothing is notified.
     */
    fun CodeExchangedDialog.dismissAndNotify() {
        this@dismissAndNotify.dismiss()
        this@dismissAndNotify.listener?.onOk()
    }
}
