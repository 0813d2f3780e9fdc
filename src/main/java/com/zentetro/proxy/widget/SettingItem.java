/*
 * Builds its two TextViews in code: the title takes the weighted free width and pushes the content
 * text to the right edge. The content changes only through setContentTxt.
 */
package com.zentetro.proxy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: the title from the row's android:text on the left, a content text on the right.
 */
public class SettingItem extends LinearLayout {
    private final TextView titleView;
    private final TextView contentView;

    public SettingItem(Context context) {
        this(context, null);
    }

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Index 0 of the result is android:text, the only attribute asked for. Without that
        // attribute, or with the one-argument constructor's null attrs, the title is null and
        // shows nothing.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence title = array.getText(0);
        // The TypedArray must be recycled once it has been read.
        array.recycle();
        titleView = new TextView(context);
        titleView.setText(title);
        // Width 0 with weight 1 gives the title whatever width the content text leaves.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        contentView = new TextView(context);
        addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setContentTxt(CharSequence text) {
        contentView.setText(text);
    }
}
