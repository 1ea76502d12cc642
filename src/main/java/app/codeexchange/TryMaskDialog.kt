/*
 * Shows a mask over a trial, using the themeDialog style. It offers a VIP button, a single-album
 * purchase, a retry and a close icon, each routed to a different dispatcher with id or code 3 or
 * 5. The VIP button's visibility depends on login state and on whether this is the first run.
 * onRetryClicked and onBuyAlbumClicked log analytics, then either report the retry through the
 * optional listener or open BuyAlbumActivity for the album given at construction.
 */
package app.codeexchange

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.dotools.umlibrary.UMPostUtils
import com.welrerel.picturebook.App
import com.welrerel.picturebook.R
import com.welrerel.picturebook.db.entity.CourseAlbumDbEntity
import com.welrerel.picturebook.manager.AccountManager
import com.welrerel.picturebook.ui.pay.BuyAlbumActivity

class TryMaskDialog(
    context: Context,
    private var album: CourseAlbumDbEntity,
    private var listener: Listener?
) : Dialog(context, R.style.themeDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_trymask)
        setCanceledOnTouchOutside(false)
        // Visibility rule: the VIP button shows when the user is not logged in. For a logged-in
        // user it is hidden only when App.isFirstRun is true.
        if (AccountManager.getInstance().loginState == AccountManager.LoginStateEnum.NOLOGIN) {
            findViewById<Button>(R.id.btn_getvip).visibility = View.VISIBLE
        } else {
            if (App.isFirstRun) {
                findViewById<Button>(R.id.btn_getvip).visibility = View.GONE
            } else {
                findViewById<Button>(R.id.btn_getvip).visibility = View.VISIBLE
            }
        }
        // The listener is attached even when the button is GONE, but a GONE view receives no
        // clicks until it is made visible.
        findViewById<Button>(R.id.btn_getvip).setOnClickListener(
            ClickDispatcher(
                this,
                3
            )
        )
        // Routes the single-album purchase to CloseOrBuyClickListener with code 5.
        findViewById<Button>(R.id.btn_buyvip).setOnClickListener(CloseOrBuyClickListener(5,this))
        findViewById<ImageView>(R.id.img_retry_player).setOnClickListener(
            PageClickDispatcher(this, 3)
        )
        findViewById<ImageView>(R.id.img_close).setOnClickListener(
            ActionClickListener(this, 3)
        )
    }

    interface Listener {
        fun onRetry()
    }

    companion object {
        /**
         * Unlike the other dialogs, this one calls the listener before dismissing, so onRetry runs
         * while the mask is still showing.
         */
        fun onRetryClicked(owner: TryMaskDialog) {
            UMPostUtils.onEvent(
                owner.context,
                "try_mask_retry_click"
            )
            if (owner.listener != null) {
                owner.listener!!.onRetry()
            }
            owner.dismiss()
        }

        /**
         * Hands the album to BuyAlbumActivity under the key "album" as a Serializable extra. The
         * receiving screen must read it with that key, and the dialog closes after the launch.
         */
        fun onBuyAlbumClicked(owner: TryMaskDialog) {
            UMPostUtils.onEvent(owner.context, "try_mask_purchase_single_click")
            val intent = Intent(owner.context, BuyAlbumActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("album", owner.album)
            intent.putExtras(bundle)
            owner.context.startActivity(intent)
            owner.dismiss()
        }
    }
}
