/*
 * Checks the start screens. The splash opens IntroActivity on the first run and MainActivity on a
 * later run in the same test, so the first-run mark persists between activities. The intro's start
 * button opens MainActivity.
 */
package com.fenvetra.dukan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void splashOpensIntroOnFirstRunAndMainAfter() throws Exception {
        final SplashScreen first = start(SplashScreen.class);
        waitFor(() -> first.isFinishing());
        next(first, IntroActivity.class);

        final SplashScreen second = start(SplashScreen.class);
        waitFor(() -> second.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void introStartButtonOpensMain() {
        IntroActivity intro = start(IntroActivity.class);
        intro.findViewById(R.id.btn_start).performClick();
        next(intro, MainActivity.class);
    }
}
