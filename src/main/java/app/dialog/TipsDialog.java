/*
 * Shows a message dialog with up to two buttons. The message comes from a string resource id or
 * plain text, and a flag decides whether it can be cancelled. Callers set button labels and
 * callbacks through setPositiveButton and setNegativeButton before showing it. bindViews copies
 * the labels once in onViewCreated, so later label changes do not appear until the view is
 * recreated. A button with a null or empty label is hidden.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.zentetro.android.proxy.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TipsDialog extends AppCompatDialogFragment {
    /**
     * Listener fields are read at click time rather than captured in bindViews, so replacing a
     * listener after display still takes effect. A null listener makes its button do nothing.
     */
    private NegativeListener negativeListener;
    private PositiveListener positiveListener;
    /**
     * These view fields are set by bindViews and stay null until onViewCreated runs.
     */
    public TextView btnNegative;
    public TextView btnPositive;
    public TextView tvContent;
    private String positiveText;
    private String negativeText;
    private Integer messageResId;
    private String message;
    private Boolean cancelable;

    public interface NegativeListener {
        void onClick();
    }

    public interface PositiveListener {
        void onClick();
    }

    /**
     * Mask 7 sets bits 1, 2 and 4, so every argument takes its default: resource id 0, an empty
     * message and cancelable false. The result is a dialog with blank content.
     */
    public TipsDialog() {
        this(null, null, null, 7, null);
    }

    /**
     * isCancelable must be non-null because onStart unboxes it.
     */
    public TipsDialog(Integer resId, String messageText, Boolean isCancelable) {
        this.messageResId = resId;
        this.message = messageText;
        this.cancelable = isCancelable;
    }

    private final void bindViews(View view) {
        this.btnNegative = view.findViewById(R.id.btn_negative);
        this.btnPositive = view.findViewById(R.id.btn_positive);
        TextView textView = view.findViewById(R.id.tips_content);
        this.tvContent = textView;
        String contentText;
        Integer resId = this.messageResId;
        // A null or 0 resource id means the plain message text is shown instead
        if (resId != null && resId.intValue() != 0) {
            Integer messageId = this.messageResId;
            contentText = getString(messageId != null ? messageId.intValue() : 0);
        } else {
            contentText = this.message;
        }
        textView.setText(contentText);
        this.btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NegativeListener listener = TipsDialog.this.negativeListener;
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        this.btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PositiveListener listener = TipsDialog.this.positiveListener;
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        // Each button's label and visibility come from the text stored by its setter. For example,
        // setPositiveButton(null, l) leaves the positive button GONE even though l is stored.
        TextView textView4 = this.btnPositive;
        if (textView4 != null) {
            textView4.setText(this.positiveText);
        }
        TextView textView5 = this.btnPositive;
        if (textView5 != null) {
            CharSequence charSequence = this.positiveText;
            textView5.setVisibility((charSequence == null || charSequence.length() == 0) ? View.GONE : View.VISIBLE);
        }
        TextView textView6 = this.btnNegative;
        if (textView6 != null) {
            textView6.setText(this.negativeText);
        }
        TextView textView7 = this.btnNegative;
        CharSequence charSequence2 = this.negativeText;
        textView7.setVisibility((charSequence2 == null || charSequence2.length() == 0) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = requireDialog();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        // The same flag controls both back-press and outside-touch dismissal.
        dialog.setCanceledOnTouchOutside(this.cancelable.booleanValue());
        dialog.setCancelable(this.cancelable.booleanValue());
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        bindViews(view);
    }

    public final void setNegativeButton(String buttonText, NegativeListener clickListener) {
        this.negativeText = buttonText;
        this.negativeListener = clickListener;
    }

    public final void setPositiveButton(String buttonText, PositiveListener clickListener) {
        this.positiveText = buttonText;
        this.positiveListener = clickListener;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.dialog_tips, viewGroup, false);
    }

    // Each set bit in mask replaces the matching argument with its default value
    public TipsDialog(Integer resId, String messageText, Boolean isCancelable, int mask, DefaultConstructorMarker marker) {
        // Bit 1 gives resource id 0, bit 2 an empty message and bit 4 cancelable false. For
        // example, mask 6 keeps resId and defaults the other two.
        this((mask & 1) != 0 ? Integer.valueOf(0) : resId, (mask & 2) != 0 ? "" : messageText, (mask & 4) != 0 ? Boolean.FALSE : isCancelable);
    }
}
