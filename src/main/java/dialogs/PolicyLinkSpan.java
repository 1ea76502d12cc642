/*
 * Makes a run of text a tappable link that opens either the agreement screen or the privacy policy
 * screen. The isAgreement flag given at construction chooses which one.
 */
package dialogs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dotools.privacy.AgreementActivity;
import com.dotools.privacy.PrivacyPolicyActivity;

public final class PolicyLinkSpan extends ClickableSpan {
    private Context context;
    boolean isAgreement;

    public PolicyLinkSpan(Context c, boolean isAgreement) {
        context = c;
        this.isAgreement = isAgreement;
    }

    @Override
    public final void onClick(View widget) {
        if (isAgreement) {
            // Activities start from the span's stored context, not from the tapped widget's
            // context.
            context.startActivity(new Intent(context, AgreementActivity.class));
        } else {
            context.startActivity(new Intent(context, PrivacyPolicyActivity.class));
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Draws the linked text blue and underlined, on top of the default link style applied by
        // super.
        ds.setColor(Color.BLUE);
        ds.setUnderlineText(true);
    }
}
