/*
 * Base class for the app's Robolectric tests. Before each test it creates and starts a new
 * StubServer and constructs a SharePref on the application; after each test it stops the server.
 * Static helpers seed data by posting straight to the server's scripts, save a signed-in user,
 * type into and tap views, and poll with waitFor, which keeps the main looper running between
 * checks. answerAll redirects the app by changing the http.proxyPort system property, so tests
 * that call it save the old value and restore it themselves.
 */
package com.fenvetra.dukan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenvetra.dukan.api.Config;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;

import server.StubServer;

/** Runs each test against a fresh stand-in server, with the app's activities as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer();
        server.start();
        // The instance is discarded. Constructing it comes before the static SharePref calls that
        // signIn and the tests make.
        new SharePref(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Two users, a query of each, and the second user's response to the first one's query. */
    static void seed() throws Exception {
        // Order matters: the first user added gets userid 1 and the first query gets postid 1,
        // which the later lines and signIn assume. The form value %2B91+1111111111 decodes to "+91
        // 1111111111".
        post("addUser.php", "name=Asha&location=Pune&mobile=%2B91+1111111111");
        post("addUser.php", "name=Ravi&location=Mumbai&mobile=%2B91+2222222222");
        post("addQuery.php", "userid=1&tagid=2&query=Leaking+tap");
        post("addQuery.php", "userid=2&tagid=3&query=Fan+repair");
        post("addResponse.php", "userid=2&postid=1&response=I+can+fix+it");
    }

    /** Saves the first seeded user as the one using the app. */
    static void signIn() {
        // These values match the first seeded user, so the saved userid 1 and the server's record
        // agree.
        SharePref.setmobile("mobile", "+91 1111111111");
        SharePref.setUser("name", "Asha");
        SharePref.setUser("location", "Pune");
        SharePref.setUserId("userid", 1);
    }

    /** Verifies the number on the verification screen with the code that the stand-in logged. */
    static void verify(final MobileVerification verification, String number) throws Exception {
        type(verification, R.id.et_code, "+91");
        type(verification, R.id.et_phone_number, number);
        verification.findViewById(R.id.btn_generate_otp).performClick();
        // The code is the last six characters of the newest log message under this tag. If nothing
        // was logged under the tag, logs.get(-1) throws.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PhoneAuthProvider");
        String sms = logs.get(logs.size() - 1).msg;
        type(verification, R.id.et_otp, sms.substring(sms.length() - 6));
        verification.findViewById(R.id.btn_sign_in).performClick();
        waitFor(() -> verification.isFinishing());
    }

    static int count(RecyclerView list) {
        // Returns -1 when no adapter is set, so a wait for a count of 0 cannot pass before the
        // list is loaded.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls every 20 ms for up to ten seconds. The condition is checked before the first idle,
        // and each pass idles the main looper so callbacks posted to it can run. An exception
        // thrown by done propagates unchanged.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Starts the activity that {@code from} started last, which must be of the given type. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so a second call looks at the next
        // activity started. If none was started, intent is null and the next line throws
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void tap(RecyclerView list, int position) {
        // The child must already be laid out, or findViewByPosition gives null. It gets a down and
        // an up event 10 ms apart at its centre, e.g. a child with left 0 and width 300 gets x
        // 150.
        View child = list.getLayoutManager().findViewByPosition(position);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Points the app at a server that answers every request with the given status and text. */
    static void answerAll(int status, String text) throws Exception {
        // Port 0 lets the system pick a free port.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Connection", "close");
            // The declared length counts chars, but the bytes come from the platform charset, so
            // the text must be one byte per char. With empty text a length of 0 makes HttpServer
            // use chunked encoding, which still sends an empty body.
            exchange.sendResponseHeaders(status, text.length());
            exchange.getResponseBody().write(text.getBytes());
            exchange.close();
        });
        http.start();
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
    }

    /** Calls one of the server's scripts directly, as another user of the app would. */
    static String post(String script, String form) throws Exception {
        // Requesting output makes HttpURLConnection send a POST. Reading the input stream throws
        // IOException when the server answers with an error status.
        HttpURLConnection connection = (HttpURLConnection) new URL(Config.Base_URL + script).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
