package com.qw.h5game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.qw.h5game.activity.MainActivity;
import com.qw.sdk.net.status.BaseInfo;
import com.qw.sdk.utils.RUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import stubserver.SdkServer;

/**
 * Runs the app in Robolectric against the replacement server on the port of the app's QW_SERVER setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static SdkServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = new SdkServer(18080);
            server.start();
        }
    }

    /** The SDK keeps its state in singletons and statics, which outlive one test in the sandbox. */
    @Before
    public void resetSdk() throws Exception {
        ShadowLog.stream = System.out;
        for (String name : new String[]{"com.qw.sdk.QwApi", "com.qw.connect.ConnectUtils", "com.qw.sdk.LoginManager",
                "com.qw.sdk.ControlCenter", "com.qw.sdk.floatView.FloatViewManager", "com.qw.sdk.utils.HttpUtils"}) {
            setStatic(Class.forName(name), "instance", null);
        }
        setStatic(EventBus.class, "defaultInstance", null);
        BaseInfo.gSessionObj = null;
        BaseInfo.gChannelId = null;
        BaseInfo.gModifyAppId = null;
        BaseInfo.argeement_url = null;
        BaseInfo.isShowFloatView = true;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds, while the server answers on other threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    protected MainActivity startApp() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFor(() -> fragment("logindialog") != null);
        return activity;
    }

    protected Fragment fragment(String tag) {
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    protected View dialogView(String tag, String id) {
        return view(fragment(tag).getView(), id);
    }

    protected static View view(View root, String id) {
        return root.findViewById(RUtils.addRInfo("id", id));
    }

    protected static void type(View root, String id, String text) {
        ((EditText) view(root, id)).setText(text);
    }
}
