/*
 * Walks the post-query flow. MainActivity's postQuery button leads to MobileVerification when
 * nothing is saved, to ProfileActivity when a mobile but no location is saved, and to
 * QueryActivity after signIn. The first test goes through all three and checks what is saved and
 * posted. The others check each screen's refusal messages.
 */
package com.fenvetra.dukan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PostQueryTest extends AppTest {
    @Test
    public void postQueryVerifiesMobileSavesProfileAndPosts() throws Exception {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.postQuery).performClick();
        MobileVerification verification = next(main, MobileVerification.class);
        verify(verification, "9876543210");
        // The code and number are saved joined by a space: "+91" and "9876543210" give "+91
        // 9876543210".
        assertEquals("+91 9876543210", SharePref.getmobile("mobile"));

        final ProfileActivity profile = next(verification, ProfileActivity.class);
        type(profile, R.id.et_name, "Meera");
        type(profile, R.id.et_location, "Nashik");
        profile.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> profile.isFinishing());
        // No seed ran, so the profile is the server's first user and gets id 1.
        assertEquals(1, SharePref.getUserId("userid"));
        assertEquals("Nashik", SharePref.getUser("location"));

        final QueryActivity query = next(profile, QueryActivity.class);
        final Spinner spinner = query.findViewById(R.id.spinner_tag);
        // Waits for the six tags to load. Spinner position 3 must give tagid 4, which the first
        // getquery check relies on; the query is also expected under tagid 1.
        waitFor(() -> spinner.getCount() == 6);
        spinner.setSelection(3);
        type(query, R.id.et_query, "Need a table made");
        query.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> query.isFinishing());
        assertTrue(post("getquery.php", "tagid=4").contains("Need a table made"));
        assertTrue(post("getquery.php", "tagid=1").contains("Need a table made"));
    }

    @Test
    public void postQueryGoesToProfileWithoutLocationElseToQuery() {
        SharePref.setmobile("mobile", "+91 1111111111");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.postQuery).performClick();
        // The profile is started with the extra "post" set to "post".
        assertEquals("post", next(main, ProfileActivity.class).getIntent().getStringExtra("post"));

        signIn();
        // The same MainActivity is reused, so the saved values are read when the button is
        // clicked.
        main.findViewById(R.id.postQuery).performClick();
        next(main, QueryActivity.class);
    }

    @Test
    public void verificationRefusesEmptyFieldsBadNumbersAndWrongCodes() {
        MobileVerification verification = start(MobileVerification.class);
        verification.findViewById(R.id.btn_generate_otp).performClick();
        assertEquals("Please enter country code and phone number", ShadowToast.getTextOfLatestToast());

        type(verification, R.id.et_code, "+91");
        // A number with letters gets the "OTP can't send" toast.
        type(verification, R.id.et_phone_number, "98765abc");
        verification.findViewById(R.id.btn_generate_otp).performClick();
        assertEquals("OTP can't send", ShadowToast.getTextOfLatestToast());

        type(verification, R.id.et_phone_number, "9876543210");
        verification.findViewById(R.id.btn_generate_otp).performClick();
        // Signing in before a code is typed is refused with a toast.
        verification.findViewById(R.id.btn_sign_in).performClick();
        assertEquals("Please enter OTP", ShadowToast.getTextOfLatestToast());
        type(verification, R.id.et_otp, "abcdef");
        verification.findViewById(R.id.btn_sign_in).performClick();
        // A wrong code is reported in textView_noti, not as a toast, after the posted work runs.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Incorrect OTP", text(verification, R.id.textView_noti));
    }

    @Test
    public void profileAndQueryRefuseEmptyFields() {
        // Both screens are fresh and empty, so each submit is refused at once.
        start(ProfileActivity.class).findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter name and location", ShadowToast.getTextOfLatestToast());
        start(QueryActivity.class).findViewById(R.id.btn_submit).performClick();
        assertEquals("Please choose a tag and write your query", ShadowToast.getTextOfLatestToast());
    }
}
