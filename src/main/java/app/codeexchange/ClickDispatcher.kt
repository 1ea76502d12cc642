/*
 * Runs one of 19 click actions, chosen by an integer type fixed at construction, on a target that
 * is cast to the dialog or activity class that type expects. Both fields are fixed, so each
 * instance ties one view to one action. The caller must pair the type with a matching target, or
 * the cast throws ClassCastException when the click happens. The target's declared type is only a
 * supertype that dialogs, activities and fragments all share. The clicked view is never read, and
 * any type outside 0 to 17 falls to the else branch.
 */
package app.codeexchange

import android.content.Intent
import android.view.View
import android.widget.Toast

import com.dotools.privacy.AgreementActivity
import com.dotools.umlibrary.UMPostUtils
import com.welrerel.picturebook.manager.AccountManager
import com.welrerel.picturebook.ui.LoginPhoneActivity
import com.welrerel.picturebook.ui.LoginWXActivity
import com.welrerel.picturebook.ui.Setting.MakeUserInfoActivity
import com.welrerel.picturebook.ui.Setting.SetSexActivity
import com.welrerel.picturebook.ui.Setting.SettingActivity
import com.welrerel.picturebook.ui.found.InfoFlowWebActivity
import com.welrerel.picturebook.ui.home.HomeFragment
import com.welrerel.picturebook.ui.main.MainActivity
import com.welrerel.picturebook.ui.my.AboutActivity
import com.welrerel.picturebook.ui.my.ConvertCouponActivity
import com.welrerel.picturebook.ui.my.ConvertVipActivity
import com.welrerel.picturebook.ui.my.VipHelpActivity
import com.welrerel.picturebook.ui.pay.BuyAlbumActivity

/**
 * Click listener that runs the action selected by [type] on [target].
 */
class ClickDispatcher(
        @JvmField val target: View.OnCreateContextMenuListener,
        @JvmField val type: Int
) : View.OnClickListener {
        override fun onClick(v: View?) {
                // Because else catches every other value, including negatives, an unknown type is
                // not ignored: it casts the target to BuyAlbumActivity and calls onPurchaseClick.
                when (type) {
                        0 -> {
                                val dlg = target as PrivacyNoticeDialog
                                // Type 0 only dismisses the dialog; it is the handler
                                // PrivacyNoticeDialog attaches to its button.
                                dlg.dismiss()
                        }
                        1 -> PayDialog.onPayClicked(target as PayDialog)
                        2 -> PurchaseExitDialog.onPurchaseExitClicked(target as PurchaseExitDialog)
                        3 -> {
                                val dlg = target as TryMaskDialog
                                // The event is logged and the VIP help screen is started from the
                                // dialog's context, and only then is the dialog dismissed.
                                UMPostUtils.onEvent(dlg.context, "try_mask_get_vip_click")
                                dlg.context.startActivity(Intent(dlg.context, VipHelpActivity::class.java))
                                dlg.dismiss()
                        }
                        4 -> LoginConvertDialog.onLoginClicked(target as LoginConvertDialog)
                        5 -> {
                                val dlg = target as CodeExchangedDialog
                                // Types 5 and 6 do the same two steps on two dialog classes: clear
                                // the clip value held by AccountManager, then dismiss.
                                AccountManager.getInstance().clearClipValue(dlg.context)
                                dlg.dismiss()
                        }
                        6 -> {
                                val dlg = target as VipCodePopDialog
                                AccountManager.getInstance().clearClipValue(dlg.context)
                                dlg.dismiss()
                        }
                        7 -> {
                                val act = target as LoginPhoneActivity
                                act.startActivity(Intent(act, AgreementActivity::class.java))
                        }
                        8 -> {
                                val act = target as LoginWXActivity
                                // The main screen is started and this login screen is finished,
                                // and the event is logged last, with the finishing activity as its
                                // context.
                                act.startActivity(Intent(act, MainActivity::class.java))
                                act.finish()
                                UMPostUtils.onEvent(act, "sign_up_skip_click")
                        }
                        9 -> (target as MakeUserInfoActivity).submitNickname()
                        10 -> (target as SetSexActivity).selectGirl()
                        11 -> {
                                val act = target as SettingActivity
                                // Logs out before the main screen is started in a cleared task. The
                                // settings screen is then finished.
                                AccountManager.getInstance().quitLogin()
                                val intent = Intent(act, MainActivity::class.java).apply {
                                        // CLEAR_TASK only takes effect together with NEW_TASK;
                                        // together they remove every activity already in the task,
                                        // so back cannot return to the old session.
                                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                }
                                act.startActivity(intent)
                                act.finish()
                        }
                        12 -> {
                                val act = target as InfoFlowWebActivity
                                try {
                                        // getLaunchIntentForPackage returns null when that package
                                        // has no launcher entry; the safe call then skips setting
                                        // the action.
                                        val launchIntent = act.packageManager.getLaunchIntentForPackage("com.tencent.mm")
                                        launchIntent?.action = Intent.ACTION_VIEW
                                        act.startActivity(launchIntent)
                                } catch (e: Exception) {
                                        // Any exception from the lookup or the start ends here and
                                        // is shown as a long toast; nothing is rethrown.
                                        Toast.makeText(act, "打开微信失败或未安装微信!", Toast.LENGTH_LONG).show()
                                }
                        }
                        // If presenter is null, nothing reloads; otherwise loadUserAlbums is
                        // called before loadBanners.
                        13 -> (target as HomeFragment).presenter?.run { loadUserAlbums(); loadBanners() }
                        14 -> {
                                // Types 14 to 17 do nothing but finish their activity.
                                val act = target as AboutActivity
                                act.finish()
                        }
                        15 -> {
                                val act = target as ConvertCouponActivity
                                act.finish()
                        }
                        16 -> {
                                val act = target as ConvertVipActivity
                                act.finish()
                        }
                        17 -> {
                                val act = target as VipHelpActivity
                                act.finish()
                        }
                        else -> (target as BuyAlbumActivity).onPurchaseClick()
                }
        }
}
