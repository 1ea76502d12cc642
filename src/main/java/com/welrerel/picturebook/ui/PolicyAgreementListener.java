/*
 * Receives the privacy dialog's answer for SplashActivity. A rejection is only reported.
 * Acceptance records the choice, initialises the UMPostUtils SDK and hands control back to the
 * splash flow.
 */
package com.welrerel.picturebook.ui;

import com.dotools.umlibrary.UMPostUtils;
import com.welrerel.picturebook.utils.PrefsUtils;
import dialogs.PrivacyDialog;
import com.orhanobut.logger.Logger;

final class PolicyAgreementListener implements PrivacyDialog.PrivacyDialogListener {
    final SplashActivity activity;

    PolicyAgreementListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRejected() {
        // 隐私协议不同意
        UMPostUtils.INSTANCE.submitPolicyGrant(activity, false);
    }

    @Override
    public void onConfirmed() {
        // 隐私协议同意
        PrefsUtils.put(false, "isFirstAgreement");
        UMPostUtils.INSTANCE.submitPolicyGrant(activity, true);
        Logger.d("APPLICATION 初始化第三方SDK");
        UMPostUtils.INSTANCE.init(activity);
        // Continues into the permission check, which then starts the splash ad.
        activity.requestPermissions();
    }
}
