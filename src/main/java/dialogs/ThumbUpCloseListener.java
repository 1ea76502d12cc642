/*
 * Handles the praise dialog's close icon by dismissing the dialog and then calling onClose. Unlike
 * the other praise controls, it reports no UMPostUtils event.
 */
package dialogs;

import android.view.View;


final class ThumbUpCloseListener implements View.OnClickListener {
    final PraiseDialog praiseDialog;
    final PraiseDialog.PraiseDialogListener listener;

    ThumbUpCloseListener(PraiseDialog praiseDialog, PraiseDialog.PraiseDialogListener praiseDialogListener) {
        this.praiseDialog = praiseDialog;
        this.listener = praiseDialogListener;
    }

    @Override
    public final void onClick(View v) {
        praiseDialog.dismiss();
        listener.onClose();
    }
}
