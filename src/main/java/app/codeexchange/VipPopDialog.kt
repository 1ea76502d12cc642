/*
 * Shows a VIP offer that touching outside cannot close. The add button goes to PageClickDispatcher
 * with id 2 and the close icon to ActionClickListener with id 2, which only dismisses.
 * onVipClicked logs an event chosen by the source tag, opens the VIP help screen and then closes
 * the dialog.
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
import com.welrerel.picturebook.ui.my.VipHelpActivity

class VipPopDialog(context: Context) : Dialog(context) {
    /**
     * Source tag that picks which click event onVipClicked logs; it starts as "home", and no shown
     * code changes it.
     */
    private var from = "home"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_vip_pop)
        setCanceledOnTouchOutside(false)
        findViewById<Button>(R.id.btn_add).setOnClickListener(
            PageClickDispatcher(
                this,
                2
            )
        )
        findViewById<ImageView>(R.id.close_img).setOnClickListener(
            ActionClickListener(this, 2)
        )
    }

    interface Listener {
        fun onOk()
    }

    companion object {
        fun onVipClicked(owner: VipPopDialog) {
            // "home" logs the first event and "player" the second. Any other value logs nothing
            // but still opens VipHelpActivity.
            if (owner.from == "home") UMPostUtils.onEvent(
                owner.context,
                "fp_vip_pop_wechat_click"
            ) else if (owner.from == "player") {
                UMPostUtils.onEvent(
                    owner.context,
                    "free_video_vip_pop_wechat_click"
                )
            }
            // The help screen is started before the dialog is dismissed.
            owner.context.startActivity(
                Intent(
                    owner.context,
                    VipHelpActivity::class.java
                )
            )
            owner.dismiss()
        }
    }
}
