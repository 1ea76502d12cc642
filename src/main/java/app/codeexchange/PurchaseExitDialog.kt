/*
 * Shows an offer when the user is leaving the purchase flow. Touching outside does not close it.
 * The show event is logged when onCreate runs. The coupon button goes to ClickDispatcher with id 2
 * and the close icon to CloseOrBuyClickListener with code 4. onPurchaseExitClicked logs the click,
 * closes the dialog, opens the coupon help screen and then notifies the optional listener.
 */
package app.codeexchange

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import com.dotools.umlibrary.UMPostUtils
import com.welrerel.picturebook.R
import com.welrerel.picturebook.ui.my.CouponHelpActivity

class PurchaseExitDialog(context: Context, private var listener: Listener?) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_purchase_exit)
        setCanceledOnTouchOutside(false)
        UMPostUtils.onEvent(context, "purchase_all_exit_pop_show")
        findViewById<Button>(R.id.btn_getcoupon).setOnClickListener(
            ClickDispatcher(
                this,
                2
            )
        )
        findViewById<ImageView>(R.id.close_img).setOnClickListener(CloseOrBuyClickListener(4,this))
    }

    interface Listener {
        fun onOk()
    }

    companion object {
        /**
         * Order: log the click, dismiss, and start CouponHelpActivity from the dialog's own
         * context; only then call onOk, if a listener exists.
         */
        fun onPurchaseExitClicked(owner: PurchaseExitDialog) {
            UMPostUtils.onEvent(
                owner.context,
                "purchase_all_exit_pop_click"
            )
            owner.dismiss()
            owner.context.startActivity(
                Intent(
                    owner.context,
                    CouponHelpActivity::class.java
                )
            )
            if (owner.listener != null) {
                owner.listener!!.onOk()
            }
        }
    }
}
