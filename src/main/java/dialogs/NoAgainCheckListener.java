/*
 * Forwards each change of a checkbox in the praise dialog. Every toggle, on or off, reports the
 * same "thumbup_no_again_click" event, then the new checked state goes to onNoAgainChanged.
 */
package dialogs;

import android.content.Context;
import android.widget.CompoundButton;

import com.dotools.umlibrary.UMPostUtils;

final class NoAgainCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Context context;
    final PraiseDialog.PraiseDialogListener listener;

    NoAgainCheckListener(Context context, PraiseDialog.PraiseDialogListener praiseDialogListener) {
        this.context = context;
        listener = praiseDialogListener;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UMPostUtils.INSTANCE.onEvent(context, "thumbup_no_again_click");
        listener.onNoAgainChanged(isChecked);
    }
}
