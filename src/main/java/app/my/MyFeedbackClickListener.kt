/*
 * Click handler for a row in a fragment: type 0 opens CouponHelpActivity, and any other type
 * composes a feedback email. Both paths first make the row unclickable and schedule
 * ResetClickRunnable(layout) 1000 ms later.
 */
package app.my

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.welrerel.picturebook.utils.AppVersionUtils
import com.welrerel.picturebook.ui.my.CouponHelpActivity
import com.welrerel.picturebook.R

class MyFeedbackClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> couponHelp()

            else -> feedbackMail()
        }
    }

    private fun feedbackMail() {
        layout.isClickable = false
        val context = fragment.requireContext()
        // The full subject is app_name plus a fixed suffix, then the application label, version
        // name, device model and Android release; version 2.0 on model X1 running 13 ends in
        // "(2.0)-X1(13)".
        val subject = "${fragment.getString(R.string.app_name)}:意见反馈"
        val version = AppVersionUtils.getVersionName(context)
        // ACTION_SENDTO with a mailto: URI matches only apps that handle email.
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.data = Uri.parse("mailto:feedback@mail.example")
        emailIntent.putExtra(
            Intent.EXTRA_SUBJECT,
            subject + ":" + context.packageManager
                .getApplicationLabel(context.applicationInfo) + "(" + version + ")-" + Build.MODEL + "(" + Build.VERSION.RELEASE + ")"
        )
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // resolveActivity returns null when no installed app handles the intent. In that case only
        // a toast is shown, because starting the intent would throw ActivityNotFoundException.
        if (emailIntent.resolveActivity(context.packageManager) != null) context.startActivity(
            emailIntent
        ) else Toast.makeText(context, "手机中未安装邮箱APP！请先到市场中下载", Toast.LENGTH_SHORT).show()
        Handler().postDelayed(ResetClickRunnable(layout), 1000)
    }

    private fun couponHelp() {
        layout.isClickable = false
        fragment.startActivity(Intent(fragment.requireContext(), CouponHelpActivity::class.java))
        Handler().postDelayed(ResetClickRunnable(layout), 1000)
    }

    @JvmField val type: Int
    @JvmField val layout : RelativeLayout
    @JvmField val fragment : Fragment

    constructor(layout: RelativeLayout, fragment: Fragment, type: Int) {
        this.type = type
        this.layout = layout
        this.fragment = fragment
    }
}
