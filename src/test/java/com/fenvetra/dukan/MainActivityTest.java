/*
 * Checks MainActivity's dashboard counts, its first-run tutorial bubbles and its navigation
 * drawer, against StubServer or a failing server. Dashboard tests wait because the counts arrive
 * asynchronously. The tutorial helpers read the bubble that BubbleShowCase adds as the decor
 * view's last child, and rely on its child order: close button, image, title, then description.
 */
package com.fenvetra.dukan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elconfidencial.bubbleshowcase.BubbleShowCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {
    @Test
    public void dashboardShowsTheServersCounts() throws Exception {
        seed();
        // The expected counts follow from seed plus this status change. Waiting on the query count
        // first means the response has arrived before the other three are read.
        post("updateStatus.php", "userid=1&postid=1&status=Solved");
        final MainActivity main = start(MainActivity.class);
        waitFor(() -> text(main, R.id.query).equals("2"));
        assertEquals("1", text(main, R.id.solved));
        assertEquals("2", text(main, R.id.client));
        assertEquals("1", text(main, R.id.service));
    }

    @Test
    public void dashboardToastsOnErrorAndOffline() throws Exception {
        // Port 1 has no listener, so the request fails to connect. The second case returns HTTP
        // 200 with a body that is not the expected data, and both cases must give the same toast.
        System.setProperty("http.proxyPort", "1");
        start(MainActivity.class);
        waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        // Without this reset, the second wait could pass on the first toast.
        ShadowToast.reset();
        answerAll(200, "Database error");
        start(MainActivity.class);
        waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the toast is checked right after start without waiting, so the
        // app must show it synchronously.
        shadowOf(cm).setActiveNetworkInfo(null);
        start(MainActivity.class);
        assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tutorialPointsAtPostQueryThenSeeQueryOnce() {
        MainActivity main = start(MainActivity.class);
        // Closing a bubble removes it and runs its onClose, after which the second bubble appears.
        // After the second close no bubble is the top child. A new MainActivity in the same test
        // shows none, so the shown state persists across activities.
        assertEquals(main.getString(R.string.title_slide_1), bubbleTitle(main));
        closeBubble(main);
        assertEquals(main.getString(R.string.title_slide_2), bubbleTitle(main));
        closeBubble(main);
        assertFalse(bubble(main) instanceof BubbleShowCase);
        assertFalse(bubble(start(MainActivity.class)) instanceof BubbleShowCase);
    }

    @Test
    public void drawerShowsTheUserAndOpensMyPosts() {
        MainActivity main = start(MainActivity.class);
        NavigationView nav = main.findViewById(R.id.nav_view);
        // No user is saved yet, so the item only toasts.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_home));
        assertEquals("No any post available", ShadowToast.getTextOfLatestToast());

        signIn();
        main = start(MainActivity.class);
        nav = main.findViewById(R.id.nav_view);
        View header = nav.getHeaderView(0);
        assertEquals("Asha", ((TextView) header.findViewById(R.id.name)).getText().toString());
        assertEquals("+91 1111111111", ((TextView) header.findViewById(R.id.number)).getText().toString());
        // After signIn the same item returns true and starts MyPostActivity.
        assertTrue(main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_home)));
        next(main, MyPostActivity.class);
    }

    private static View bubble(MainActivity main) {
        // Idling runs the Runnable the bubble posted on its target, which adds it to the decor.
        // Without a bubble the last child is some other view, hence the callers' instanceof
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        return decor.getChildAt(decor.getChildCount() - 1);
    }

    private static String bubbleTitle(MainActivity main) {
        // Index 2 is the title; index 0 is the close image and index 1 the picture.
        return ((TextView) ((ViewGroup) bubble(main)).getChildAt(2)).getText().toString();
    }

    private static void closeBubble(MainActivity main) {
        ((ViewGroup) bubble(main)).getChildAt(0).performClick();
    }
}
