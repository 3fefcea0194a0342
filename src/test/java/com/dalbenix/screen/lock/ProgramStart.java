/*
 * Smoke run under Robolectric. It builds the launcher activity, prints its visible text, waits for
 * the activity it starts, builds that activity from the captured intent and prints its screen too.
 * print and collect walk the decor view together: plain containers are descended into, while each
 * leaf, or each group that is Checkable, becomes one output line.
 */
package com.dalbenix.screen.lock;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import com.dalbenix.screen.lock.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the program the way Android does (README: "Start the program"): the Application named
 * in the manifest, then the launcher intent's SplashActivity with its permissions granted, then
 * the page it opens; prints what that screen shows. Run on its own with -Dtest=ProgramStart.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

    @Test
    public void start() {
        // Granted before the activity is built, so its permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // The intent carries the launcher action and category, scoped to this package.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        System.out.println("== " + splash.getClass().getSimpleName());
        print(splash.getWindow().getDecorView());

        // The splash waits for its background tasks and at least two seconds.
        try {
            // A timed-out wait is not a failure here; it only prints a note and ends the run.
            Loopers.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        } catch (AssertionError e) {
            System.out.println("(no page opened)");
            return;
        }
        // get, unlike peek, takes the intent off the queue.
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Robolectric only records started intents, so the next page is built by hand from the
        // intent's component.
        Activity page = ((ActivityController<?>) Robolectric.buildActivity(
                classOf(next), next)).setup().get();
        // Gives the page's delayed work and background loads one second of looper time before
        // printing.
        Loopers.idleFor(1000);
        System.out.println("== " + page.getClass().getSimpleName() + (splash.isFinishing() ? " (splash finished)" : ""));
        print(page.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The intent must name a component; a null component throws NullPointerException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Prints the visible texts of a view tree, one line per item, with the state of each switch. */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A ViewGroup that is also Checkable is kept whole, so its texts stay together on one
        // line.
        if (view instanceof ViewGroup && !(view instanceof Checkable)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
            return;
        }
        StringBuilder line = new StringBuilder();
        collect(view, line);
        if (line.length() > 0) {
            System.out.println(" " + line);
        }
    }

    private static void collect(View view, StringBuilder line) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add nothing, so a leaf without text prints no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(' ').append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), line);
            }
        } else if (view instanceof Checkable) {
            // Example: a checked Switch with the text Sound adds " Sound [on]".
            line.append(((Checkable) view).isChecked() ? " [on]" : " [off]");
        }
    }
}
