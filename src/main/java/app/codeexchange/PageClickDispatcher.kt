/*
 * Works like ClickDispatcher: the integer type fixed at construction picks one of 20 actions, and
 * the target is cast to the class that action needs. Types 0 to 18 are matched explicitly. Any
 * other value, negatives included, treats the target as StudyHistoryFragment and may open a delete
 * confirmation. A mismatched type and target throws ClassCastException at click time. Most dialog
 * cases delegate to a static handler on the dialog's own class. The activity cases edit views,
 * call one method or finish.
 */
package app.codeexchange

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.EditText

import com.dotools.umlibrary.UMPostUtils
import com.welrerel.picturebook.App
import com.welrerel.picturebook.R
import com.welrerel.picturebook.manager.AccountManager
import com.welrerel.picturebook.ui.LoginPhoneActivity
import com.welrerel.picturebook.ui.LoginWXActivity
import com.welrerel.picturebook.ui.Setting.SetNickNameActivity
import com.welrerel.picturebook.ui.Setting.SetSexActivity
import com.welrerel.picturebook.ui.Setting.SettingActivity
import com.welrerel.picturebook.ui.my.ConvertCouponActivity
import com.welrerel.picturebook.ui.my.ConvertVipActivity
import com.welrerel.picturebook.ui.my.CouponHelpActivity
import com.welrerel.picturebook.ui.my.MyFragment
import com.welrerel.picturebook.ui.my.MyWebActivity
import com.welrerel.picturebook.ui.my.PrivateActivity
import com.welrerel.picturebook.ui.my.VipHelpActivity
import com.welrerel.picturebook.ui.pay.BuyAlbumActivity
import com.welrerel.picturebook.ui.study.ClearHistoryCallback
import com.welrerel.picturebook.ui.study.StudyHistoryFragment
import data.cache.CourseStore

/**
 * Click listener that runs the action selected by [type] on [target].
 */
class PageClickDispatcher(
        @JvmField val target: View.OnCreateContextMenuListener,
        @JvmField val type: Int
) : View.OnClickListener {
        override fun onClick(v: View?) {
                when (type) {
                        0 -> AlbumBuyTipsDialog.onBuyAllClicked(target as AlbumBuyTipsDialog)
                        1 -> VipExchangeSuccessDialog.onVipExchangeConfirmed(target as VipExchangeSuccessDialog)
                        2 -> VipPopDialog.onVipClicked(target as VipPopDialog)
                        3 -> TryMaskDialog.onRetryClicked(target as TryMaskDialog)
                        // with only scopes the call: this is dismissAndNotify on the cast dialog.
                        4 -> with(target as CodeResultDialog) { dismissAndNotify() }
                        5 -> {
                                val dlg = target as DurationExchangedDialog
                                // Same clear-then-dismiss pair as ClickDispatcher types 5 and 6.
                                AccountManager.getInstance().clearClipValue(dlg.context)
                                dlg.dismiss()
                        }
                        6 -> {
                                val dlg = target as LoginPromptDialog
                                // The login dialog is built from the prompt's context with a
                                // listener wrapping the prompt. It is shown before the prompt is
                                // dismissed.
                                LoginConvertDialog(dlg.context, LoginPromptDialogListener(dlg)).show()
                                dlg.dismiss()
                        }
                        7 -> LoginPhoneActivity.handleLogin(target as LoginPhoneActivity)
                        8 -> {
                                val act = target as LoginWXActivity
                                act.startActivity(Intent(act, MyWebActivity::class.java))
                        }
                        9 -> (target as SetNickNameActivity).submitNickname()
                        10 -> (target as SetSexActivity).saveSex()
                        11 -> {
                                val act = target as SettingActivity
                                act.startActivity(Intent(act, SetNickNameActivity::class.java))
                        }
                        12 -> {
                                val act = target as ConvertCouponActivity
                                // Types 12 and 13 reset the code entry the same way on two
                                // activities: the text is emptied and the convert button gets the
                                // disabled background drawable. Only the background is set here.
                                act.findViewById<EditText>(R.id.code_edit).text.clear()
                                act.findViewById<Button>(R.id.convert_btn).setBackgroundResource(R.drawable.bg_coupon_disenable)
                        }
                        13 -> {
                                val act = target as ConvertVipActivity
                                act.findViewById<EditText>(R.id.code_edit).text.clear()
                                act.findViewById<Button>(R.id.convert_btn).setBackgroundResource(R.drawable.bg_coupon_disenable)
                        }
                        14 -> (target as CouponHelpActivity).finish()
                        15 -> {
                                val frag = target as MyFragment
                                // Logged-in users go straight to settings. Other users first log a
                                // page-show event with a from attribute and a sign-in click event,
                                // then open LoginWXActivity.
                                if (App.isLogin) {
                                        frag.startActivity(Intent(frag.activity, SettingActivity::class.java))
                                } else {
                                        val map = HashMap<String, String>()
                                        map.put("from", "我的页")
                                        UMPostUtils.onEventMap(frag.requireActivity(), "sign_up_page_show", map)
                                        UMPostUtils.onEvent(frag.requireActivity(), "mine_sign_click")
                                        frag.startActivity(Intent(frag.activity, LoginWXActivity::class.java))
                                }
                        }
                        16 -> (target as PrivateActivity).finish()
                        17 -> (target as VipHelpActivity).retryLoad()
                        18 -> (target as BuyAlbumActivity).finish()
                        else -> {
                                val frag = target as StudyHistoryFragment
                                // The confirmation appears only when the cached course list is not
                                // empty; with zero courses the click does nothing.
                                if (CourseStore.courses != null && CourseStore.courses.size > 0) {
                                        // Touching outside does not dismiss the dialog. The
                                        // positive button hands the fragment to
                                        // ClearHistoryCallback, and the title and positive button
                                        // share one color.
                                        com.afollestad.materialdialogs.MaterialDialog.Builder(frag.requireActivity()).apply {
                                                title("确认删除")
                                                titleColor(Color.parseColor("#3EB37F"))
                                                positiveText("确认")
                                                negativeText("取消")
                                                canceledOnTouchOutside(false)
                                                positiveColor(Color.parseColor("#3EB37F"))
                                                onPositive(ClearHistoryCallback(frag))
                                        }.show()
                                }
                        }
                }
        }
}
