/*
 * Handles a tap on the praise dialog's complain button. It closes the dialog, reports
 * "thumbup_complain_click" through UMPostUtils, then calls the listener's onComplain.
 */
package dialogs;

import android.content.Context;
import android.view.View;

import com.dotools.umlibrary.UMPostUtils;

final class ComplainClickListener implements View.OnClickListener {
    final PraiseDialog praiseDialog;
    final Context context;
    final PraiseDialog.PraiseDialogListener listener;

    ComplainClickListener(PraiseDialog praiseDialog, Context context, PraiseDialog.PraiseDialogListener praiseDialogListener) {
        this.praiseDialog = praiseDialog;
        this.context = context;
        listener = praiseDialogListener;
    }

    @Override
    public final void onClick(View v) {
        // Dismissing first means the callback runs with the dialog already closed. A repeated
        // dismiss does nothing.
        praiseDialog.dismiss();
        UMPostUtils.INSTANCE.onEvent(context, "thumbup_complain_click");
        listener.onComplain();
    }
}
