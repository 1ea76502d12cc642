/*
 * Shows a tip dialog suggesting purchase of the whole album. Touching outside does not close it.
 * Its show event is logged in onCreate. The buy button is wired to PageClickDispatcher with id 0,
 * and the close icon is wired to ActionClickListener with id 0, which only dismisses.
 */
package app.codeexchange

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import com.dotools.umlibrary.UMPostUtils
import com.welrerel.picturebook.R

class AlbumBuyTipsDialog(context: Context, private var listener: Listener?) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A transparent window background, so only the layout's own background shows around the
        // dialog.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_album_buytips)
        setCanceledOnTouchOutside(false)
        UMPostUtils.onEvent(context, "album_perchase_tips_pop_show")
        findViewById<Button>(R.id.btn_buyall_album).setOnClickListener(PageClickDispatcher(this, 0))
        findViewById<ImageView>(R.id.close_img).setOnClickListener(ActionClickListener(this, 0))
    }

    interface Listener {
        fun onConfirm()
    }

    companion object {
        /**
         * Dismisses first, logs the click, and then calls onConfirm. With a null listener the
         * click still closes the dialog and is still logged.
         */
        fun onBuyAllClicked(owner: AlbumBuyTipsDialog) {
            owner.dismiss()
            UMPostUtils.onEvent(owner.context, "album_perchase_tips_pop_click")
            if (owner.listener != null) {
                owner.listener!!.onConfirm()
            }
        }
    }
}
