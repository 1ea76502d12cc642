/*
 * Shows a centred, content-sized dialog straight from its constructor, reached after the privacy
 * dialog is refused. Its two buttons each close it and then call back into the PrivacyDialog given
 * to setListener: one calls notifyConfirmed, the other calls notifyRejected and then ends the
 * process. The listener is set after construction, which works because the handlers only read it
 * at click time.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dotools.procommon.R;

public final class NoJoinDialog {
    /**
     * Null once dismissed, so only the first dismiss call acts.
     */
    private AlertDialog alertDialog = null;

    private NoJoinDialogListener listener = null;

    /**
     * This interface is empty, so the handlers cast the stored listener back to PrivacyDialog to
     * call it.
     */
    public interface NoJoinDialogListener {}

    public NoJoinDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Privacy_Dialog_Style);

        View view = LayoutInflater.from(context).inflate(R.layout.no_join_dialog, null, false);

        TextView userPrivacyOk = view.findViewById(R.id.user_privacy_ok);
        TextView userPrivacyNone = view.findViewById(R.id.user_privacy_none);

        userPrivacyOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
                if (listener != null) {
                    ((PrivacyDialog)listener).notifyConfirmed();
                }
            }
        });

        userPrivacyNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
                if (listener != null) {
                    ((PrivacyDialog)listener).notifyRejected();
                }
                // Ends the whole process with status 0 after the rejection callback, whether or
                // not a listener was set.
                System.exit(0);
            }
        });

        alertDialog = builder.setView(view).create();
        // Outside taps cannot close it, so one of the two buttons has to be used.
        alertDialog.setCanceledOnTouchOutside(false);
        final WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(lp);
        alertDialog.show();
    }

    public final void dismiss() {
        if (null != alertDialog && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    public final void setListener(PrivacyDialog listener) {
        this.listener = listener;
    }
}
