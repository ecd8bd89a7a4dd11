/*
 * Tests SeeQueryActivity's horizontal tag list and vertical query list. open starts the activity
 * and waits for six tags and the given number of queries. The tests cover selecting a tag, showing
 * earlier loaded data when offline, the error layout with retry, and the respond flow through
 * verification and profile to ResponseActivity.
 */
package com.fenvetra.dukan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SeeQueryTest extends AppTest {
    private SeeQueryActivity open(final int queries) throws Exception {
        final SeeQueryActivity see = start(SeeQueryActivity.class);
        waitFor(() -> count(see.findViewById(R.id.horizontal)) == 6 && count(see.findViewById(R.id.vertical)) == queries);
        return see;
    }

    private static String first(SeeQueryActivity see) {
        RecyclerView list = see.findViewById(R.id.vertical);
        return ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.txt_query)).getText().toString();
    }

    @Test
    public void tagTapMarksTheTagAndReloadsItsQueries() throws Exception {
        seed();
        final SeeQueryActivity see = open(2);
        RecyclerView tags = see.findViewById(R.id.horizontal);
        // The first tag starts selected, and both seeded queries show under it.
        assertTrue(tags.getLayoutManager().findViewByPosition(0).isSelected());
        // Position 1 must be tag 2, since only "Leaking tap" was seeded with tagid 2.
        tap(tags, 1);
        waitFor(() -> count(see.findViewById(R.id.vertical)) == 1);
        assertEquals("Leaking tap", first(see));
        assertTrue(tags.getLayoutManager().findViewByPosition(1).isSelected());
    }

    @Test
    public void offlineBothListsComeFromWhatWasLastLoaded() throws Exception {
        seed();
        open(2);
        // This query is added after the first load. Offline, the reopened list still has two rows
        // and its first row is "Fan repair", the later seeded query, so both lists come from the
        // earlier load.
        post("addQuery.php", "userid=2&tagid=5&query=Maths+tutor");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("Fan repair", first(open(2)));
    }

    @Test
    public void failedLoadShowsErrorLayoutAndRetryReloadsBoth() throws Exception {
        seed();
        // The normal port is saved, then restored before retry, so the retry reaches StubServer.
        String port = System.getProperty("http.proxyPort");
        answerAll(500, "");
        final SeeQueryActivity see = start(SeeQueryActivity.class);
        waitFor(() -> see.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        System.setProperty("http.proxyPort", port);
        see.findViewById(R.id.error_btn_retry).performClick();
        waitFor(() -> count(see.findViewById(R.id.horizontal)) == 6 && count(see.findViewById(R.id.vertical)) == 2);
        assertEquals(View.GONE, see.findViewById(R.id.error_layout).getVisibility());
    }

    @Test
    public void respondGoesThroughVerificationAndProfileToTheForm() throws Exception {
        seed();
        SeeQueryActivity see = open(2);
        ((RecyclerView) see.findViewById(R.id.vertical)).getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.btn_respond).performClick();
        // Responding to row 0 (Fan repair, as the form's txt_query later confirms) first needs
        // verification.
        MobileVerification verification = next(see, MobileVerification.class);
        // A number no seeded user has, so the profile screen follows.
        verify(verification, "3333333333");
        final ProfileActivity profile = next(verification, ProfileActivity.class);
        type(profile, R.id.et_name, "Kiran");
        type(profile, R.id.et_location, "Pune");
        profile.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> profile.isFinishing());

        final ResponseActivity form = next(profile, ResponseActivity.class);
        assertEquals("Fan repair", text(form, R.id.txt_query));
        form.findViewById(R.id.btn_submit).performClick();
        // An empty response keeps the form open.
        assertEquals(false, form.isFinishing());
        type(form, R.id.et_response, "I repair fans");
        form.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> form.isFinishing());
        // The stored response carries the profile's name and the verified mobile, in this key
        // order in the JSON.
        assertTrue(post("getResponse.php", "postid=2").contains("\"name\":\"Kiran\",\"mobile\":\"+91 3333333333\",\"response\":\"I repair fans\""));
    }
}
