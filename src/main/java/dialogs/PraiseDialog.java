/*
 * Builds a rating prompt. The constructor inflates the layout once and wires its checkbox, rate,
 * complain and close controls to small listener classes that share the caller's
 * PraiseDialogListener. Nothing appears until show, which wraps the stored view in a new centred
 * AlertDialog and reports "thumbup_pop_show". Each button listener calls dismiss before its
 * callback, while the checkbox leaves the dialog open.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dotools.procommon.R;
import com.dotools.umlibrary.UMPostUtils;

public final class PraiseDialog {
    /**
     * Set by show and cleared by dismiss, so dismiss does nothing before show or on a second call.
     */
    private AlertDialog alertDialog = null;
    private AlertDialog.Builder builder;
    private View view;

    /**
     * What every control of the dialog tells its caller.
     */
    public interface PraiseDialogListener {
        void onRate();

        void onComplain();

        void onNoAgainChanged(boolean nopop);

        void onClose();
    }

    public PraiseDialog(Context context, PraiseDialog.PraiseDialogListener praiseDialogListener) {
        builder = new AlertDialog.Builder(context, R.style.Privacy_Dialog_Style);

        view = LayoutInflater.from(context).inflate(R.layout.praise_dialog, null, false);

        TextView okBtn = view.findViewById(R.id.praise_ok);
        TextView noBtn = view.findViewById(R.id.praise_no);
        ImageView close = view.findViewById(R.id.praise_close);

        CheckBox nocheck = view.findViewById(R.id.understand_cb);
        nocheck.setOnCheckedChangeListener(new NoAgainCheckListener(context, praiseDialogListener));

        // The listeners receive this wrapper rather than the AlertDialog, because the AlertDialog
        // is only created when show runs.
        okBtn.setOnClickListener(new FiveStarClickListener(this, context, praiseDialogListener));

        noBtn.setOnClickListener(new ComplainClickListener(this, context, praiseDialogListener));

        close.setOnClickListener(new ThumbUpCloseListener(this, praiseDialogListener));
    }

    public final void dismiss() {
        if (null != alertDialog && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    public final void show() {
        alertDialog = builder.setView(view).create();
        // Outside taps do not close it, but cancelable is left unchanged here, unlike the privacy
        // dialog.
        alertDialog.setCanceledOnTouchOutside(false);
        final WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(lp);
        alertDialog.show();

        UMPostUtils.INSTANCE.onEvent(view.getContext(), "thumbup_pop_show");
    }
}
