/*
 * Smoke test that walks the app from the manifest's launch intent. Each step builds the activity,
 * prints its visible texts and saves a PNG of the decor view. It then clicks the intro's start
 * button when that screen is showing, and follows the next started activity until MainActivity is
 * reached.
 */
package com.fenvetra.dukan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start: launches the manifest's launcher activity and follows the activities the app opens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.fenvetra.dukan");
        // step numbers the screenshots. The loop ends when intent becomes null, which happens
        // after MainActivity or when an activity started nothing.
        for (int step = 1; intent != null; step++) {
            final Activity activity = Robolectric.buildActivity(
                    (Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            // Runs the tasks posted during setup, so the printed texts and the drawing include
            // them.
            shadowOf(Looper.getMainLooper()).idle();
            View screen = activity.getWindow().getDecorView();
            System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
            print(screen);
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // For example, step 2 on IntroActivity writes target/start-2-IntroActivity.png. The
            // target folder must already exist, or opening the stream throws.
            try (FileOutputStream out = new FileOutputStream("target/start-" + step + "-" + activity.getClass().getSimpleName() + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            if (activity instanceof IntroActivity) {
                activity.findViewById(R.id.btn_start).performClick();
            }
            // Waits until the activity finishes itself or is MainActivity; AppTest.waitFor fails
            // the test after ten seconds.
            waitFor(() -> activity.isFinishing() || activity instanceof MainActivity);
            intent = activity instanceof MainActivity ? null : shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void print(View view) {
        // Only shown, non-empty TextViews are printed, and buttons count because they extend
        // TextView. The ViewGroup branch then recurses depth-first in child order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
