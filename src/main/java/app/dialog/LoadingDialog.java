/*
 * Shows the layout_lottie_loading layout in a dialog fragment that neither a back press nor an
 * outside touch can dismiss, so whoever shows it must also dismiss it.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.zentetro.android.proxy.R;

public final class LoadingDialog extends AppCompatDialogFragment {
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = requireDialog();
        Window window = dialog.getWindow();
        // Color 0 is fully transparent, so the inflated layout is drawn without the default dialog
        // window background.
        window.setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.layout_lottie_loading, viewGroup, false);
    }
}
