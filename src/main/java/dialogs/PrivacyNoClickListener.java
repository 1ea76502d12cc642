/*
 * Handles a refusal in the privacy dialog. It closes that dialog, then creates a NoJoinDialog,
 * which shows itself, and hands it the privacy dialog so its buttons can report the final choice.
 */
package dialogs;

import android.content.Context;
import android.view.View;

final class PrivacyNoClickListener implements View.OnClickListener {
    final PrivacyDialog privacyDialog;
    final Context context;

    PrivacyNoClickListener(PrivacyDialog privacyDialog, Context context) {
        this.privacyDialog = privacyDialog;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        privacyDialog.dismiss();
        NoJoinDialog noJoinDialog = new NoJoinDialog(context);
        noJoinDialog.setListener(privacyDialog);
    }
}
