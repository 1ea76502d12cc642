/*
 * Click handler for MyFragment rows. Type 0 opens BuyActivity for a result and records the
 * purchase event; any other type opens AgreementActivity. Both make the row unclickable and
 * schedule ResetClickRunnable(layout) 1000 ms later.
 */
package app.my

import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.RelativeLayout
import com.dotools.privacy.AgreementActivity
import com.dotools.umlibrary.UMPostUtils
import com.welrerel.picturebook.ui.my.MyFragment
import com.welrerel.picturebook.ui.pay.BuyActivity

class MyPurchaseClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                purchase()
            }
            else -> {
                agreement()
            }
        }

    }

    private fun agreement() {
        layout.isClickable = false
        fragment.startActivity(Intent(fragment.activity, AgreementActivity::class.java))
        Handler().postDelayed(ResetClickRunnable(layout), 1000)
    }

    private fun purchase() {
        layout.isClickable = false
        // Started from the host activity, not the fragment, so the result with request code 1001
        // goes to that activity's onActivityResult rather than MyFragment's.
        fragment.requireActivity().startActivityForResult(
            Intent(fragment.activity, BuyActivity::class.java),
            1001
        )
        UMPostUtils.onEvent(fragment.requireActivity(), "mine_perchase_click")
        Handler().postDelayed(ResetClickRunnable(layout), 1000)
    }

    @JvmField val type: Int
    @JvmField val layout : RelativeLayout
    @JvmField val fragment : MyFragment

    constructor(layout: RelativeLayout, fragment: MyFragment, type: Int) {
        this.type = type
        this.layout = layout
        this.fragment = fragment
    }

}
