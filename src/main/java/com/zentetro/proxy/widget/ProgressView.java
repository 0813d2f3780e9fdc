package com.zentetro.proxy.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Horizontal progress of the main screen. A forward run fills the bar from where it stands to the
 * end, a backward run empties it to the start; onEnd runs only when a run reaches its end.
 */
public class ProgressView extends ProgressBar {
    /**
     * Progress runs over 0..10000 for fine steps: a full 8 s run moves one step every 0.8 ms.
     */
    private static final int MAX = 10000;
    private ValueAnimator animator;
    /**
     * Stays true after a run ends until the next startProgress or resetProgress.
     */
    private boolean finished;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Determinate, so setProgress values show, with MAX in place before any run.
        setIndeterminate(false);
        setMax(MAX);
    }

    /**
     * A run already going is dropped without its onEnd, and the new one starts from the current
     * position, so a 1 s run after part of an 8 s one only covers what is left.
     */
    public void startProgress(long ms, boolean forward, final Function0<Unit> onEnd) {
        cancelAnimator();
        finished = false;
        // The duration covers only the distance left. From 6000 forward over 1000 ms, the bar
        // moves 4000 steps in 1 s, faster than a full run of the same length.
        animator = ValueAnimator.ofInt(getProgress(), forward ? MAX : 0);
        animator.setDuration(ms);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Marked finished before onEnd, so onEnd already sees isFinished() and not isRunning().
                animator = null;
                finished = true;
                onEnd.invoke();
            }
        });
        animator.start();
    }

    public boolean isRunning() {
        return animator != null;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Stops any run without its onEnd and puts the bar where a run in that direction starts: empty
     * for forward, full for backward.
     */
    public void resetProgress(boolean forward) {
        cancelAnimator();
        finished = false;
        setProgress(forward ? 0 : MAX);
    }

    private void cancelAnimator() {
        if (animator != null) {
            ValueAnimator running = animator;
            // Cleared first, so isRunning() is already false while the run is being cancelled.
            animator = null;
            // Listeners go before cancel(), because cancel() also calls onAnimationEnd, which
            // would mark the run finished and call onEnd.
            running.removeAllListeners();
            running.removeAllUpdateListeners();
            running.cancel();
        }
    }
}
