/*
 * Handles acceptance in the privacy dialog. It closes the dialog, then calls onConfirmed directly
 * on the listener field, skipping the call when no listener is set.
 */
package dialogs;

import android.view.View;

final class PrivacyOkClickListener implements View.OnClickListener {
    final PrivacyDialog privacyDialog;

    PrivacyOkClickListener(PrivacyDialog privacyDialog) {
        this.privacyDialog = privacyDialog;
    }

    @Override
    public final void onClick(View v) {
        privacyDialog.dismiss();
        if (privacyDialog.listener != null) {
            privacyDialog.listener.onConfirmed();
        }
    }
}
