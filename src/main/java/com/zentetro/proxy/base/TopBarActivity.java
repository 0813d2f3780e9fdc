/*
 * Base screen with a shared top bar. It supplies a fixed outer layout and inflates each subclass's
 * content layout into the viewContent container. It also wires the return button to onBackClicked.
 * Subclasses give the content layout id and two hooks: onInitData runs from initView before the
 * back button is bound, and onContentReady runs from initData only after the content is inflated
 * and the toolbar height is adjusted.
 */
package com.zentetro.proxy.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentetro.android.proxy.R;

import app.ad.manager.ViewUtils;

import kotlin.jvm.internal.Intrinsics;

public abstract class TopBarActivity extends BaseActivity {
    private final void bindBackButton() {
        findViewById(R.id.btn_return).setOnClickListener(new ReturnClickListener(this));
    }

    public abstract int getContentLayoutId();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_top_bar_base;
    }

    public abstract void onContentReady(Bundle savedInstanceState);

    public abstract void onInitData(Bundle savedInstanceState);

    @Override
    public void initView(Bundle savedInstanceState) {
        onInitData(savedInstanceState);
        bindBackButton();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        findViewById(R.id.top_line).setBackgroundResource(R.color.light_gray);
        // Attaches the subclass layout directly to viewContent (attachToRoot true), so its views
        // can be found with findViewById by the time onContentReady runs.
        getLayoutInflater().inflate(getContentLayoutId(), (ViewGroup) findViewById(R.id.viewContent), true);
        // The toolbar height is only changed when the inherited isTransparentStatusBar reports a
        // transparent status bar.
        if (isTransparentStatusBar()) {
            ViewUtils.INSTANCE.setToolbarHeight(getToolbar());
        }
        onContentReady(savedInstanceState);
    }

    public void onBackClicked() {
        finish();
    }

    public ViewGroup getToolbar() {
        View toolbar = findViewById(R.id.toolbar);
        // Throws if the layout has no toolbar view; the cast then requires that view to be a
        // ViewGroup.
        Intrinsics.checkNotNullExpressionValue(toolbar, "findViewById<RelativeLayout>(R.id.toolbar)");
        return (ViewGroup) toolbar;
    }

    public void setTitleRes(int titleRes) {
        ((TextView) findViewById(R.id.tv_title)).setText(titleRes);
    }
}
