/*
 * Shows a rating prompt that cannot be cancelled and offers two actions. The close button
 * dismisses it; the rate button opens the url_google_play string with an ACTION_VIEW intent and
 * then dismisses it. Listeners are attached in onViewCreated because the buttons only exist once
 * onCreateView has inflated dialog_rate.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.zentetro.android.proxy.R;

public final class RateDialog extends AppCompatDialogFragment {
    private final void setupListeners(View view) {
        ((ImageView) view.findViewById(R.id.btn_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RateDialog.this.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.btn_rate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // startActivity throws ActivityNotFoundException when no app handles the URL, and
                // in that case dismiss is not reached.
                RateDialog.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(RateDialog.this.getString(R.string.url_google_play))));
                RateDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = requireDialog();
        Window window = dialog.getWindow();
        // Because both back-press and outside-touch cancellation are off, the two buttons are the
        // only ways to close the dialog.
        window.setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        setupListeners(view);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.dialog_rate, viewGroup, false);
    }
}
