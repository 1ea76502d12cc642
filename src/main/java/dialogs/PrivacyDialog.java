/*
 * Builds the privacy consent prompt. The constructor inflates the layout, joins fixed text and two
 * policy links into one clickable message, fills the permission text and sizes the body. It then
 * wires accept to PrivacyOkClickListener and refuse to PrivacyNoClickListener; show displays it.
 * Accepting closes it and calls onConfirmed, while refusing closes it and opens a NoJoinDialog
 * that calls back through notifyConfirmed or notifyRejected. Each callback path checks the
 * optional listener for null.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dotools.procommon.R;

import utils.UiUtils;

public final class PrivacyDialog implements NoJoinDialog.NoJoinDialogListener {
    private AlertDialog alertDialog = null;
    private AlertDialog.Builder builder;
    private View view;

    /**
     * Package-private so PrivacyOkClickListener can read it directly. While it is null, callbacks
     * are dropped.
     */
    PrivacyDialogListener listener = null;

    public interface PrivacyDialogListener {
        void onConfirmed();

        void onRejected();
    }

    public PrivacyDialog(Context context) {
        builder = new AlertDialog.Builder(context, R.style.Privacy_Dialog_Style);

        view = LayoutInflater.from(context).inflate(R.layout.privacy_dialog, null, false);

        LinearLayout privacyBody = view.findViewById(R.id.privacy_body);
        TextView userPrivacyOk = view.findViewById(R.id.user_privacy_ok);
        TextView userPrivacyNone = view.findViewById(R.id.user_privacy_none);

        TextView msg = view.findViewById(R.id.msg);
        TextView tvContent = view.findViewById(R.id.content);

        SpannableString spaWelcome = new SpannableString("欢迎使用本产品，本产品非常重视您的隐私和个人信息。在您使用本产品前，请认真阅读");
        SpannableString spaAgreement = new SpannableString("《用户协议》");
        SpannableString spaAnd = new SpannableString("及");
        SpannableString spaPrivacy = new SpannableString("《隐私政策》");
        // Offsets 1 to 5 cover the four characters between the brackets of each six-character
        // title, so the brackets stay plain text. EXCLUSIVE_EXCLUSIVE keeps text inserted at
        // either edge out of the span.
        spaAgreement.setSpan(new PolicyLinkSpan(context, true), 1, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spaPrivacy.setSpan(new PolicyLinkSpan(context, false), 1, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Appending a Spanned carries its spans along, so each link keeps its place in the joined
        // message: the agreement link follows the welcome text and the privacy link follows the
        // joining character.
        SpannableStringBuilder ssb = new SpannableStringBuilder(spaWelcome);
        ssb.append(spaAgreement);
        ssb.append(spaAnd);
        ssb.append(spaPrivacy);

        // Fixes the body at 400 dp high with a 20 dp margin on every side, converted to pixels by
        // UiUtils.dip2px. The width follows the content.
        ViewGroup.MarginLayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UiUtils.dip2px(context, 400f));
        int margin = UiUtils.dip2px(context, 20f);
        layoutParams.setMargins(margin, margin, margin, margin);
        privacyBody.setLayoutParams(layoutParams);

        String contentStr = "1.友盟SDK(com.umeng):将收集您的设备信息:(IMEI/MAC/Android ID/IDFA/OAID/OpenUDID/GUID/SIM卡IMSI/ICCID)、位置信息、网络信息，用于进行统计分析服务，提供基础反作弊能力。\n"
                + "2.存储权限(含sd卡及通过uri获取相册)：保存图片功能需要存储权限(进入应用会保存图片一次，点击保存按钮会再保存一次最新二维码)，如不允许将在具体业务使用时询问。\n"
                + "3.网络访问权限：用于获取当前网络状态。\n"
                + "4.获取WiFi状态：用于获取WiFi状态判断网络质量。\n"
                + "5.剪切板(com.afollestad.materialdialogs)：用于实现快速兑换优惠券功能，拒绝授权不影响使用.\n"
                + "6.应用程序列表信息（应用安装列表）：当点击微信支付/登录/扫描二维码时，应用会检索安装列表。\n"
                + "\n\n"
                + "账号注册及注销\n" + "注册：如果本应用中有登录功能，您可以选择在本应用中微信登录，目的是通过账号管理更好地为您提供服务。产品内购买相关服务，需登录账号，以确定相关服务权益的合法性。\n"
                + "注销：注销流程：我的-点击账号名-点击注销账号-确认注销\n"
                + "注销账号后，您将无法再以此账号登录和使用快递查询应用产品和服务以及产品及服务中与第三方合作的服务内容（以下简称为“产品与服务”），这同时也可能会给您的售后带来不便。且账号一旦注销完成，将无法恢复。请您在注销前慎重考虑。\n"
                + "读本协议的过程中，如果您不同意相关任何条款，请您立即停止帐号注销程序。如您对本协议有任何疑问，可通过客服专区联系我们的客服。\n" + "1. 如果您仍欲继续注销帐号，您的帐号需同时满足以下条件：\n" + "（1）帐号状态正常，且能正常登录；\n"
                + "2.您应确保您有权决定该帐号的注销事宜，不侵犯任何第三方的合法权益，如因此引发任何争议，由您自行承担。\n"
                + "3.您理解并同意，帐号注销后我们无法协助您重新恢复前述服务。请您在申请注销前自行备份您欲保留的本帐号信息和数据。\n"
                + "4.注销帐号后，您将无法再使用本帐号，也将无法找回您帐号中及与帐号相关的任何内容或信息，包括但不限于：\n"
                + "（1）您将无法继续使用该帐号进行登录；\n" + "（2）您帐号的个人资料和历史信息（包含昵称、头像、消息记录等）都将无法找回；\n"
                + "（3）您理解并同意，注销帐号后，您曾获得的账号权益将视为您自愿、主动放弃，无法继续使用，由此引起一切纠纷由您自行处理，我们不承担任何责任。\n"
                + "5.请注意，注销您的帐号并不代表本帐号注销前的帐号行为和相关责任得到豁免或减轻。\n";

        // Set as plain text without spans, so nothing in this list is clickable.
        tvContent.setText(contentStr);

        SpannableString spaStart = new SpannableString("您接受并同意条款后即可开始使用本产品。另外为了更好地使用产品功能，为了保障产品的核心功能以及其他功能正常运行，需征求您的允许，我们会收集您的部分必要信息和权限:");
        // Appended after the links, so this sentence comes last in the same message view.
        ssb.append(spaStart);
        msg.setText(ssb);
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpans.
        msg.setMovementMethod(LinkMovementMethod.getInstance());
        // Sets the colour painted behind a link while it is pressed.
        msg.setHighlightColor(Color.WHITE);

        userPrivacyOk.setOnClickListener(new PrivacyOkClickListener(this));
        userPrivacyNone.setOnClickListener(new PrivacyNoClickListener(this, context));
    }

    /**
     * Clearing the field makes a second dismiss a no-op, and show builds a new dialog anyway.
     */
    public final void dismiss() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * Called by NoJoinDialog after a refusal, with the same null check as the direct accept path.
     */
    public final void notifyConfirmed() {
        if (listener != null) {
            listener.onConfirmed();
        }
    }

    public final void notifyRejected() {
        if (listener != null) {
            listener.onRejected();
        }
    }

    public final void setListener(PrivacyDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Creates a fresh AlertDialog from the stored view on every call, taking the view out of the
     * last dialog's layout first.
     */
    public final void show() {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        alertDialog = builder.setView(view).create();
        alertDialog.setCanceledOnTouchOutside(false);
        // The back key cannot cancel it either, so only the two buttons close it.
        alertDialog.setCancelable(false);
        final WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(lp);
        alertDialog.show();
    }
}
