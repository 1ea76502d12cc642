/*
 * Handles the praise dialog's five-star button. It closes the dialog, reports
 * "thumbup_5stars_click", tells the listener through onRate, then tries to open this package's
 * store listing, showing a short toast if that launch throws.
 */
package dialogs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.dotools.umlibrary.UMPostUtils;

final class FiveStarClickListener implements View.OnClickListener {
    final PraiseDialog praiseDialog;
    final Context context;
    final PraiseDialog.PraiseDialogListener listener;

    FiveStarClickListener(PraiseDialog praiseDialog, Context context, PraiseDialog.PraiseDialogListener praiseDialogListener) {
        this.praiseDialog = praiseDialog;
        this.context = context;
        listener = praiseDialogListener;
    }

    @Override
    public final void onClick(View v) {
        praiseDialog.dismiss();
        UMPostUtils.INSTANCE.onEvent(context, "thumbup_5stars_click");
        // onRate runs before the store launch, so the listener hears of the rating even when no
        // store can be opened.
        listener.onRate();
        try {
            // Open this app's page in an app store
            final Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            final Intent it = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(it);
        } catch (Exception e) {
            // No app store could handle the request
            Toast.makeText(context, "未找到应用商店", Toast.LENGTH_SHORT).show();
        }
    }
}
