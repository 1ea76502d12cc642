package app.my

import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import com.welrerel.picturebook.App
import com.welrerel.picturebook.ui.LoginWXActivity
import com.welrerel.picturebook.ui.my.ConvertCouponActivity
import com.welrerel.picturebook.ui.my.MyFragment

class MyCouponClickListener :View.OnClickListener{
    override fun onClick(v: View) {
        layout.isClickable = false
        // A logged-in user gets the coupon screen directly; otherwise a login prompt is shown and
        // App.currentTab is set to "vip" before LoginWXActivity starts.
        if (App.isLogin){
            fragment.startActivity(Intent(fragment.activity,ConvertCouponActivity::class.java))
            Handler().postDelayed(ResetClickRunnable(layout), 1000)
        }else{
            Toast.makeText(fragment.requireContext(), "请先登录", Toast.LENGTH_LONG).show()
            val intent = Intent(fragment.requireContext(), LoginWXActivity::class.java)
            intent.putExtra("from", "vip")
            App.currentTab = "vip"
            fragment.startActivity(intent)
            Handler().postDelayed(ResetClickRunnable(layout), 1000)
        }

    }

    @JvmField val layout : RelativeLayout
    @JvmField val secondLayout : RelativeLayout
    @JvmField val fragment : MyFragment

    /**
     * The order is layout, fragment, secondLayout; both resets make the tapped layout clickable
     * again.
     */
    constructor(layout: RelativeLayout,fragment: MyFragment, secondLayout:RelativeLayout) {
        this.layout = layout
        this.fragment = fragment
        this.secondLayout = secondLayout
    }
}
