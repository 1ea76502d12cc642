/*
 * Handles clicks for many screens through one listener class, where the integer id given at
 * construction picks both the concrete type that owner is cast to and the action taken. The owner
 * is held as View.OnCreateContextMenuListener because dialogs, activities and fragments all
 * implement that interface. Each branch casts owner and then closes a dialog, opens another
 * screen, submits feedback or delegates to a method of that owner. The id and owner must be paired
 * correctly: a mismatched pair compiles but throws ClassCastException on the first click. Any id
 * outside 0–18 treats owner as an AppWallFragment and sends a back press to its activity.
 */
package app.codeexchange

import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.dotools.umlibrary.UMPostUtils
import com.welrerel.picturebook.App
import com.welrerel.picturebook.R
import com.welrerel.picturebook.ui.LoginWXActivity
import com.welrerel.picturebook.ui.Setting.MakeUserInfoActivity
import com.welrerel.picturebook.ui.Setting.SetNickNameActivity
import com.welrerel.picturebook.ui.Setting.SetSexActivity
import com.welrerel.picturebook.ui.Setting.SettingActivity
import com.welrerel.picturebook.ui.home.HomeFragment
import com.welrerel.picturebook.ui.my.ConvertCouponActivity
import com.welrerel.picturebook.ui.my.ConvertVipActivity
import com.welrerel.picturebook.ui.my.CouponHelpActivity
import com.welrerel.picturebook.ui.my.FeedbackActivity
import com.welrerel.picturebook.ui.my.MyFragment
import com.welrerel.picturebook.ui.my.VipHelpActivity
import com.welrerel.picturebook.ui.pay.BuyActivity
import com.welrerel.picturebook.ui.pay.BuyAlbumActivity
import com.bratalia.appwall.AppWallFragment

// Shared click listener; id selects which owner and action the click belongs to.
class ActionClickListener(private val owner: View.OnCreateContextMenuListener, private val id: Int) :
    View.OnClickListener {
    /**
     * The id is fixed when the listener is built, so every click on the same view takes the same
     * branch.
     */
    override fun onClick(v: View) {
        when (id) {
            // AlbumBuyTipsDialog wires its close icon here, so closing only dismisses; it skips
            // the purchase callback.
            0 -> (owner as AlbumBuyTipsDialog).dismiss()

            1 -> run {
                (owner as VipExchangeSuccessDialog).dismiss()
            }

            2 -> run {
                (owner as VipPopDialog).dismiss()
            }

            3 -> run {
                (owner as TryMaskDialog).dismiss()
            }

            4 -> with(owner as CodeExchangedDialog) { dismissAndNotify() }

            5 -> with(owner as VipCodePopDialog) { dismissAndNotifyAndJump() }

            6 -> LoginWXActivity.handleWechatClick(owner as LoginWXActivity)

            7 -> (owner as MakeUserInfoActivity).goNext()

            // Only empties the nickname field; the screen stays open.
            8 -> run {
                (owner as SetNickNameActivity).findViewById<EditText>(R.id.nickname_txt).setText("")
            }

            9 -> (owner as SetSexActivity).selectBoy()

            // After the `as` cast, Kotlin smart-casts owner to SettingActivity, which is why owner
            // can be passed as the Intent's Context below.
            10 -> {
                (owner as SettingActivity).startActivity(
                    Intent(
                        owner,
                        SetSexActivity::class.java
                    )
                )
            }

            // A null presenter makes the safe call skip the click silently; the smart cast again
            // allows owner.requireActivity().
            11 -> (owner as HomeFragment).presenter?.playBannerCourse(owner.requireActivity())

            12 -> {
                (owner as ConvertCouponActivity).startActivity(
                    Intent(
                        owner,
                        CouponHelpActivity::class.java
                    )
                )
            }

            13 -> {
                (owner as ConvertVipActivity).startActivity(
                    Intent(
                        owner,
                        VipHelpActivity::class.java
                    )
                )
            }

            14 -> CouponHelpActivity.openWechatAndSave(owner as CouponHelpActivity)

            15 -> run {
                val activity = owner as FeedbackActivity
                val ed = activity.findViewById<EditText>(R.id.edit_feedback)
                val content = ed.text.toString()
                // TextUtils.isEmpty only rejects null or zero-length text, so input made only of
                // spaces still counts as a submission.
                if (!TextUtils.isEmpty(content)) {
                    val map = HashMap<String, String>()
                    // The device tag joins maker and model, so MANUFACTURER "M", MODEL "X1" and
                    // text "hi" send feedback "M-X1:hi".
                    val type = Build.MANUFACTURER + "-" + Build.MODEL
                    map["feedback"] = "$type:$content"
                    UMPostUtils.onEventMap(owner, "feedback", map)
                    // The activity closes only after a non-empty submission.
                    Toast.makeText(owner, "提交成功", Toast.LENGTH_LONG).show()
                    owner.finish()
                } else {
                    // Empty input keeps the activity open and only shows a prompt toast, so the
                    // user can type and submit again.
                    Toast.makeText(owner, "请输入您的意见或建议", Toast.LENGTH_LONG).show()
                }
            }

            16 -> {
                val fragment = owner as MyFragment
                // For a logged-in user, the login screen and its analytics are skipped and
                // Settings opens directly.
                if (App.isLogin) {
                    fragment.startActivity(
                        Intent(
                            fragment.activity,
                            SettingActivity::class.java
                        )
                    )
                } else {
                    // Three analytics events are logged before the login screen opens, the first
                    // tagged with the page it came from.
                    val map = HashMap<String, String>()
                    map["from"] = "我的页"
                    UMPostUtils.onEventMap(fragment.requireActivity(), "sign_up_page_show", map)
                    UMPostUtils.onEvent(fragment.requireActivity(), "mine_sign_click")
                    UMPostUtils.onEvent(
                        fragment.requireActivity(),
                        "mine_detail_click"
                    )
                    fragment.startActivity(
                        Intent(
                            fragment.activity,
                            LoginWXActivity::class.java
                        )
                    )
                }
            }

            // Logs the exchange click, then opens the coupon exchange screen on top of the
            // purchase screen.
            17 -> {
                val activity = owner as BuyActivity
                UMPostUtils.onEvent(activity, "purchase_all_discount_exchange_click")
                activity.startActivity(Intent(activity, ConvertCouponActivity::class.java))
            }

            18 -> {
                (owner as BuyAlbumActivity).onPurchaseClick()
            }

            else -> {
                (owner as AppWallFragment).requireActivity().onBackPressed()
            }
        }
    }
}
