/*
 * Covers MyPostActivity's list of the signed-in user's queries, and SeeResponseActivity's
 * responses to one query: calling, marking solved, reviewing and retrying after a failed load.
 * openResponses seeds data, signs in as the first user, taps that user's one query and waits for
 * its single response. item waits for exactly one row and returns its laid-out view.
 */
package com.fenvetra.dukan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MyPostTest extends AppTest {
    private static View item(final MyPostActivity myPosts) throws Exception {
        // The count is one because signIn's user 1 posted one seeded query.
        waitFor(() -> count(myPosts.findViewById(R.id.vertical)) == 1);
        // The count can be right before layout has made the row view, so the looper is idled
        // before findViewByPosition.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((RecyclerView) myPosts.findViewById(R.id.vertical)).getLayoutManager().findViewByPosition(0);
    }

    private static SeeResponseActivity openResponses() throws Exception {
        seed();
        signIn();
        MyPostActivity myPosts = start(MyPostActivity.class);
        // The tap needs a laid-out child, so the row is waited for first.
        item(myPosts);
        tap(myPosts.findViewById(R.id.vertical), 0);
        final SeeResponseActivity responses = next(myPosts, SeeResponseActivity.class);
        // The one response is the second user's answer to postid 1 from seed.
        waitFor(() -> count(responses.findViewById(R.id.vertical)) == 1);
        return responses;
    }

    @Test
    public void myPostsListsOwnQueriesAndOpensTheirResponses() throws Exception {
        SeeResponseActivity responses = openResponses();
        View response = ((RecyclerView) responses.findViewById(R.id.vertical)).getLayoutManager().findViewByPosition(0);
        // Rows show the responder as "name (mobile)".
        assertEquals("Ravi (+91 2222222222)", ((TextView) response.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("I can fix it", ((TextView) response.findViewById(R.id.txt_response)).getText().toString());
        assertEquals(View.GONE, responses.findViewById(R.id.main_progress).getVisibility());
    }

    @Test
    public void responseCanBeCalledMarkedSolvedAndReviewed() throws Exception {
        SeeResponseActivity responses = openResponses();
        View response = ((RecyclerView) responses.findViewById(R.id.vertical)).getLayoutManager().findViewByPosition(0);
        response.findViewById(R.id.btn_call).performClick();
        // The call intent uses ACTION_CALL and the responder's mobile as a tel: URI, space
        // included and not encoded.
        Intent call = shadowOf(responses).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+91 2222222222", call.getData().toString());

        response.findViewById(R.id.btn_solved).performClick();
        waitFor(() -> "Marked solved".equals(ShadowToast.getTextOfLatestToast()));
        // A new MyPostActivity reloads, and its tag line joins the tag name and the new status
        // with " · ".
        assertEquals("Plumber · Solved", ((TextView) item(start(MyPostActivity.class)).findViewById(R.id.txt_tag)).getText().toString());
        final MainActivity main = start(MainActivity.class);
        waitFor(() -> text(main, R.id.solved).equals("1"));

        response.findViewById(R.id.btn_review).performClick();
        // An empty review is refused at once with a toast, without a request.
        assertEquals("Please write a review", ShadowToast.getTextOfLatestToast());
        ((TextView) response.findViewById(R.id.et_review)).setText("Quick and tidy");
        response.findViewById(R.id.btn_review).performClick();
        waitFor(() -> "Review sent".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void failedLoadShowsErrorLayoutAndRetryReloads() throws Exception {
        seed();
        signIn();
        MyPostActivity myPosts = start(MyPostActivity.class);
        item(myPosts);
        tap(myPosts.findViewById(R.id.vertical), 0);
        // The normal proxy port is saved before answerAll replaces it, and is restored before the
        // retry.
        String port = System.getProperty("http.proxyPort");
        answerAll(500, "");
        // The responses activity starts only after answerAll, so its first load hits the server
        // that answers 500.
        final SeeResponseActivity responses = next(myPosts, SeeResponseActivity.class);
        waitFor(() -> responses.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        System.setProperty("http.proxyPort", port);
        responses.findViewById(R.id.error_btn_retry).performClick();
        waitFor(() -> count(responses.findViewById(R.id.vertical)) == 1);
        assertTrue(responses.findViewById(R.id.error_layout).getVisibility() == View.GONE);
    }
}
