/*
 * Asks the user to confirm a payment. Pay clicks go to ClickDispatcher with id 1 and the close
 * icon to CloseOrBuyClickListener with code 3. onPayClicked closes the dialog before reporting the
 * confirmation through the listener.
 */
package app.codeexchange

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import com.welrerel.picturebook.R

class PayDialog(context: Context, listener: Listener) : Dialog(context) {
    /**
     * Kept in a nullable property, so onPayClicked checks it for null even though the constructor
     * demands a value.
     */
    private var listener: Listener? = listener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_pay)
        setCanceledOnTouchOutside(false)
        val btnPay = findViewById<Button>(R.id.btn_pay)
        val imgClose = findViewById<ImageView>(R.id.img_close)
        btnPay.setOnClickListener(
            ClickDispatcher(
                this,
                1
            )
        )
        imgClose.setOnClickListener(CloseOrBuyClickListener(3,this))
    }

    interface Listener {
        fun onOk()
    }

    companion object {
        /**
         * Dismisses before calling onOk, so the listener runs with the dialog already closed.
         */
        fun onPayClicked(owner: PayDialog) {
            owner.dismiss()
            if (owner.listener != null) {
                owner.listener!!.onOk()
            }
        }
    }
}
