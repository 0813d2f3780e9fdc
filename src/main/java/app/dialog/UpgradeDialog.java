/*
 * Shows an upgrade prompt that cannot be cancelled. Its content is rendered as HTML, and its
 * upgrade button opens the url_google_play string with ACTION_VIEW. The upgrade button does not
 * dismiss the dialog, so when the cancel button is hidden the dialog stays open after the link is
 * launched.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.zentetro.android.proxy.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UpgradeDialog extends AppCompatDialogFragment {
    private String content;
    private Boolean showCancel;

    /**
     * Mask 3 defaults both arguments: content becomes null and showCancel becomes TRUE, giving
     * empty text and a visible cancel button.
     */
    public UpgradeDialog() {
        this(null, null, 3, null);
    }

    public UpgradeDialog(String contentText, Boolean showCancelButton) {
        this.content = contentText;
        this.showCancel = showCancelButton;
    }

    private final void bindViews(View view) {
        View contentView = view.findViewById(R.id.content_upgrade);
        CharSequence charSequence = this.content;
        boolean hideCancel = true;
        ((TextView) contentView).setText((charSequence == null || charSequence.length() == 0) ? this.content : Html.fromHtml(this.content));
        TextView cancelButton = view.findViewById(R.id.btn_cancel);
        // Only an explicit TRUE shows the cancel button; both null and FALSE hide it.
        if (Boolean.TRUE.equals(this.showCancel)) {
            hideCancel = false;
        }
        cancelButton.setVisibility(hideCancel ? View.GONE : View.VISIBLE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                UpgradeDialog.this.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.btn_upgrade)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                UpgradeDialog.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(UpgradeDialog.this.getString(R.string.url_google_play))));
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = requireDialog();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        bindViews(view);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.dialog_upgrade, viewGroup, false);
    }

    // Each set bit in mask replaces the matching argument with its default value
    public UpgradeDialog(String contentText, Boolean showCancelButton, int mask, DefaultConstructorMarker marker) {
        // Bit 1 defaults content to null and bit 2 defaults showCancel to TRUE. For example, mask
        // 2 keeps contentText and shows the cancel button.
        this((mask & 1) != 0 ? null : contentText, (mask & 2) != 0 ? Boolean.TRUE : showCancelButton);
    }
}
