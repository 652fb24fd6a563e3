/*
 * Base class for the app tests. One static SdkServer on port 18080 is shared by all test classes.
 * Before each test, SDK singletons and statics are reset through reflection. Helpers launch
 * MainActivity, drive dialog views by resource name, and poll the main looper until asynchronous
 * server answers arrive. Tests usually call startApp or loggedIn first, then work on the resulting
 * dialogs with fragment, view and type.
 */
package com.qw.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.qw.QwSdk;
import com.qw.h5game.activity.MainActivity;
import com.qw.sdk.net.http.CallBackAdapter;
import com.qw.sdk.net.status.BaseInfo;
import com.qw.sdk.utils.HttpUtils;
import com.qw.sdk.utils.RUtils;
import com.u2020.sdk.x5.H5X5CacheWebVew;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import stubserver.SdkServer;

/**
 * Runs the app in Robolectric against the replacement server on the port of the app's QW_SERVER setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static so it survives across test classes in one JVM; it is started once and never stopped
     * here.
     */
    protected static SdkServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @BeforeClass
    public static void startServer() {
        // The null check keeps each subclass's @BeforeClass from binding port 18080 a second time.
        if (server == null) {
            server = new SdkServer(18080);
            server.start();
        }
    }

    /** The SDK keeps its state in singletons and statics, which outlive one test in the sandbox. */
    @Before
    public void resetSdk() throws Exception {
        // Sends android.util.Log output to stdout; ShadowLog also keeps it for logged().
        ShadowLog.stream = System.out;
        for (String name : new String[]{"com.qw.sdk.QwApi", "com.qw.connect.ConnectUtils", "com.qw.sdk.LoginManager",
                "com.qw.sdk.ControlCenter", "com.qw.sdk.floatView.FloatViewManager", "com.qw.sdk.utils.HttpUtils"}) {
            // Nulls the static field named instance in each class. A class lacking that field
            // makes getDeclaredField throw NoSuchFieldException, which fails every test.
            setStatic(Class.forName(name), "instance", null);
        }
        // defaultInstance is EventBus's static default bus; clearing it drops subscribers left by
        // activities of earlier tests.
        setStatic(EventBus.class, "defaultInstance", null);
        // Tests wait for getUser() to turn non-null, so any user left from an earlier test is
        // logged out first.
        QwSdk.getInstance().logout();
        BaseInfo.gSessionObj = null;
        BaseInfo.gChannelId = null;
        BaseInfo.gModifyAppId = null;
        BaseInfo.argeement_url = null;
        BaseInfo.isShowFloatView = true;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        // setAccessible allows writing private fields; set(null, ...) works only for static
        // fields.
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds, while the server answers on other threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Runs 500 rounds of idling plus a 10 ms sleep, about 5 s in all. The sleep gives server
        // and HTTP threads time to post their callbacks.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        // A final check with the "timed out" message makes a condition that never holds fail the
        // test instead of returning quietly.
        assertTrue("timed out", condition.call());
    }

    protected void launch() {
        // setup() drives the activity through create, start and resume, so the SDK init begins
        // here.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Starts the app and waits for the login dialog. */
    protected void startApp() throws Exception {
        launch();
        waitFor(() -> fragment("logindialog") != null);
    }

    /** Logs in through quick register, as a new player does. */
    protected String loggedIn() throws Exception {
        startApp();
        return register();
    }

    /**
     * Expects the register form in the login dialog. When accounts are saved, that form must first
     * be opened with qw_img_quickregister.
     */
    protected String register() throws Exception {
        String name = newName();
        View dialog = fragment("logindialog").getView();
        type(dialog, "qw_et_register_account", name);
        type(dialog, "qw_et_register_password", "secret1");
        view(dialog, "qw_btn_register").performClick();
        waitFor(() -> QwSdk.getInstance().getUser() != null);
        return name;
    }

    /** Asks the server for a phone's code and submits a wrong one first; returns the right code. */
    protected static String submitWrongCode(View form, String phone) throws Exception {
        type(form, "qw_et_phone", phone);
        view(form, "qw_btn_get_code").performClick();
        waitFor(() -> server.lastCode(phone) != null);
        String code = server.lastCode(phone);
        // Cleared so the wait below sees only the toast caused by the wrong code.
        ShadowToast.reset();
        // Always sends a code that differs from the real one: "000001" when the server's code is
        // "000000", otherwise "000000".
        type(form, "qw_et_code", code.equals("000000") ? "000001" : "000000");
        view(form, "qw_btn_phone_submit").performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return code;
    }

    protected static String newName() {
        // "u" plus the last 8 digits of nanoTime; for example, 123456789012 gives "u56789012".
        return "u" + System.nanoTime() % 100000000;
    }

    /** Makes an account on the server without logging in. */
    protected static void serverAccount(String name, String password) throws Exception {
        // A one-element array lets the anonymous callback set a flag the lambda reads. Only onNext
        // sets it, so an error answer ends in the timed-out assertion.
        boolean[] done = {false};
        HttpUtils.getInstance().postBASE_URL().addDo("reg").addParams("uname", name).addParams("pwd", password).build()
                .execute(new CallBackAdapter<JsonObject>(JsonObject.class) {
                    @Override
                    protected void onNext(JsonObject result) {
                        done[0] = true;
                    }
                });
        waitFor(() -> done[0]);
    }

    protected H5X5CacheWebVew webView() {
        // The game WebView is the first child of llGame.
        return (H5X5CacheWebVew) ((ViewGroup) activity.findViewById(R.id.llGame)).getChildAt(0);
    }

    /** The game page is loaded, the server answers it for this user, and the game area no longer takes taps. */
    protected void assertGameOpened(String name) throws Exception {
        String url = shadowOf(webView()).getLastLoadedUrl();
        // The page is fetched again over real HTTP from the stub's h_g path and must mention the
        // user name.
        assertTrue(url, url.startsWith("http://localhost:18080/h_g/"));
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains(name));
        // Once the game is open, the game area stops taking taps and the content view holds
        // exactly two children.
        assertFalse(activity.findViewById(R.id.llGame).isClickable());
        assertEquals(2, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    protected boolean logged(String text) {
        // Searches only logs written under the QwSdk tag.
        return ShadowLog.getLogsForTag("QwSdk").stream().anyMatch(log -> log.msg.contains(text));
    }

    protected Fragment fragment(String tag) {
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    protected View dialogView(String tag, String id) {
        return view(fragment(tag).getView(), id);
    }

    protected static View view(View root, String id) {
        // Views are found by resource name through RUtils.addRInfo, the same lookup the SDK uses.
        return root.findViewById(RUtils.addRInfo("id", id));
    }

    protected static void type(View root, String id, String text) {
        ((EditText) view(root, id)).setText(text);
    }
}
