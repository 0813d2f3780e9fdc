package com.zentetro.proxy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ad.manager.AdLoadManager;
import app.ad.manager.ServerManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.backend.BackendServer;

/**
 * The host's part of a phone, for the start example and the tests: starts the backend stand-in,
 * starts the activities the app asks for, keeps the task's top activity as ActivityManager reports
 * it, and runs the main looper alongside real time (network and timers run on real threads).
 */
public final class Phone {
    public final Application app;
    public final BackendServer backend;
    /**
     * stack and callers run in step: callers.get(i) is the screen that was on top when
     * stack.get(i) was launched, or null for the first.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Activity> callers = new ArrayList<>();
    /** Intents for choosers and other apps' screens that the app started, oldest first. */
    public final List<Intent> elsewhere = new ArrayList<>();

    public Phone() {
        backend = BackendServer.start();
        backend.clear();
        // The app's singletons outlive a test within one test class: each test starts clean.
        ServerManager.setInstance(null);
        com.zentetro.proxy.net.ApiClient.setInstance(null);
        com.zentetro.proxy.net.EventReporter.setInstance(null);
        com.zentetro.proxy.net.OkHttpClientHolder.setInstance(null);
        AdLoadManager.INSTANCE.setAdShowing(false);
        // So is the ad registry, which keeps loaders and loaded ads by unit id: an ad left from the
        // last test, or a loader whose answer that test's end dropped (busy for good), is cleared.
        try {
            // The field is found by its name "ads"; if AdManager renames it, every Phone fails
            // with an AssertionError.
            java.lang.reflect.Field ads = app.ad.manager.AdManager.class.getDeclaredField("ads");
            ads.setAccessible(true);
            ((List<?>) ads.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Animations (the main screen's ProgressView) run with the clock as on a phone; Robolectric
        // otherwise runs each one to its end at once and moves the clock on by its whole duration.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        // The Google advertising id service is not on this host: its bind is refused, as on a
        // phone without Play services.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Both start and resume set the top, so a screen below that restarts is already the
            // top task when its result arrives.
            @Override public void onActivityResumed(Activity activity) { setTop(activity); }
            @Override public void onActivityCreated(Activity activity, Bundle bundle) {}
            @Override public void onActivityStarted(Activity activity) { setTop(activity); }
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
    }

    private void setTop(Activity activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(activity, activity.getClass());
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // A single task whose top is this screen, so ActivityManager reports it as the foreground
        // screen.
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /** Launches an activity as the launcher or another app would. */
    public <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // Read before the add, since top() afterwards would be the new screen.
        Activity below = top();
        stack.add(controller);
        callers.add(below);
        // setup() takes the new screen through create, start and resume; the screen below is
        // paused and stopped after that.
        controller.setup();
        if (below != null) stackPause(below);
        return controller.get();
    }

    private void stackPause(Activity below) {
        for (ActivityController<? extends Activity> c : stack) {
            // A screen already finishing is left to settle(), which pauses and destroys it.
            if (c.get() == below && !below.isFinishing()) c.pause().stop();
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the phone for the given milliseconds: the main looper and real threads together. */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            // Idling in 10 ms steps keeps looper time close to the wall clock. A single
            // idleFor(millis) would run every post at once before real threads could answer.
            looper.idleFor(Duration.ofMillis(10));
            settle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is kept, and the run ends early.
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        // A last idle runs what the final thread callbacks posted, and settle() then starts any
        // screen they asked for.
        shadowOf(Looper.getMainLooper()).idle();
        settle();
    }

    /** Runs until the condition holds or the time is up; true when it holds. */
    public boolean runUntil(java.util.function.BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            // Checked before each 20 ms run, so a condition already true returns without running.
            // The wait can end about one run past millis.
            if (System.currentTimeMillis() > end) return false;
            run(20);
        }
        return true;
    }

    /** Starts activities the app asked for and removes finished ones, resuming the one below. */
    private void settle() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            try {
                String name = next.getComponent() != null ? next.getComponent().getClassName() : null;
                if (name == null) { elsewhere.add(next); continue; } // choosers and other apps' screens are not started here: kept for tests
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
                launch(type, next);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // Walks from the top down, so removals never shift indexes still to be visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                // Only removing the top screen brings back the one below; a finishing screen
                // deeper down just goes.
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                Activity caller = callers.remove(i);
                // As on a phone: the finished screen pauses, the one below starts and resumes, then
                // the finished one stops (the app never counts zero started screens in between).
                c.pause();
                ActivityController<? extends Activity> below = wasTop && !stack.isEmpty() ? stack.get(stack.size() - 1) : null;
                // A screen below that is also finishing is removed later in this loop, so it is
                // not restarted.
                if (below != null && below.get().isFinishing()) below = null;
                // The result arrives once the screen below has started and is the top task again,
                // just before it resumes (onRestart, onStart, onActivityResult, onResume).
                if (below != null) {
                    below.restart();
                    setTop(below.get());
                }
                deliverResult(c.get(), caller);
                if (below != null) below.resume();
                c.stop().destroy();
            }
        }
    }

    /** Hands a finished activity's result to the activity that started it for a result. */
    private static void deliverResult(Activity finished, Activity caller) {
        // No result for the first screen, or when its caller is itself finishing.
        if (caller == null || caller.isFinishing()) return;
        try {
            shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                    shadowOf(finished).getResultIntent());
        } catch (RuntimeException notForResult) {
            // started without asking for a result
        }
    }

    /** Home pressed: the top screen pauses and stops, the app goes to the background. */
    public void background() {
        // Throws when no screen is open.
        stack.get(stack.size() - 1).pause().stop();
    }

    /** Back from the recent apps: the top screen restarts and resumes. */
    public void foreground() {
        stack.get(stack.size() - 1).restart().resume();
        settle();
    }

    /**
     * Ends the app as its process would after a test: every open screen is destroyed, so its
     * EventBus registration and VPN core binding end too (both are static and outlive a test), and
     * a running VPN service is stopped.
     */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            // Only the top screen is still resumed; those below were paused and stopped when a
            // screen was launched over them.
            if (i == stack.size() - 1) stack.get(i).pause().stop();
            stack.get(i).destroy();
        }
        stack.clear();
        callers.clear();
        com.github.shadowsocks.Core.INSTANCE.stopService();
    }

    /**
     * Lets the next frame come, as a phone does every 15 ms: the choreographer is paused (see the
     * constructor), so layout, and the posts a pending layout holds back, wait for the clock.
     */
    public static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(org.robolectric.shadows.ShadowChoreographer.getFrameDelay());
    }

    /** The texts the user sees on a screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view hides its whole subtree, so texts under an invisible or gone parent never
        // count.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
