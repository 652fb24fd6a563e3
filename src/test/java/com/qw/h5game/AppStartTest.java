/*
 * Robolectric tests of app start against the stub server. Launch makes the activity fullscreen and
 * sensor-portrait, adds the WebView with the h5And bridge, takes the agreement URL from init and
 * shows the login dialog. Other cases cover the notice before login, the retry of a failed init by
 * tapping the game area, and the loading background following the orientation.
 */
package com.qw.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.qw.sdk.net.service.BaseService;
import com.qw.sdk.net.status.BaseInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start: README's start command runs this class, with the app's log on stdout.
 */
public class AppStartTest extends AppTest {

    @Test
    public void startInitsTheSdkAndOpensLogin() throws Exception {
        startApp();
        // Tests the fullscreen bit in the window flags mask.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        WebView webView = (WebView) ((LinearLayout) activity.findViewById(R.id.llGame)).getChildAt(0);
        assertNotNull(shadowOf(webView).getJavascriptInterface("h5And"));
        // The agreement URL comes from the stub server's init answer on port 18080.
        assertEquals("http://localhost:18080/html/xieyi.html", BaseInfo.argeement_url);
        assertNotNull(dialogView("logindialog", "qw_btn_register"));
    }

    @Test
    public void initShowsTheBeforeLoginNoticeWhenTheServerHasOne() throws Exception {
        // The server is static and shared, so the notice is cleared in finally and later tests do
        // not see it.
        server.setNotice("<p>notice</p>");
        try {
            startApp();
            // The notice dialog fragment is tagged with the notice URL.
            waitFor(() -> fragment("http://localhost:18080/notice") != null);
        } finally {
            server.setNotice(null);
        }
    }

    @Test
    public void tapOnTheGameAreaRetriesInitThenOpensLogin() throws Exception {
        String serverUrl = BaseService.COMMON_DOMAIN_FACE;
        // Port 1 makes init fail with a connection error; the real domain is restored before the
        // tap, so the retry reaches the stub server.
        BaseService.COMMON_DOMAIN_FACE = "http://localhost:1";
        launch();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        BaseService.COMMON_DOMAIN_FACE = serverUrl;
        // A failed init leaves no login dialog; tapping the game area retries init.
        assertNull(fragment("logindialog"));
        View game = activity.findViewById(R.id.llGame);
        game.performClick();
        waitFor(() -> fragment("logindialog") != null);
        ((DialogFragment) fragment("logindialog")).dismiss();
        // Idling lets the dismissal finish. The second tap is checked without waitFor, so the
        // dialog opens synchronously once init has succeeded.
        shadowOf(Looper.getMainLooper()).idle();
        game.performClick();
        assertNotNull(fragment("logindialog"));
    }

    @Test
    public void rotationSwapsTheLoadingBackground() throws Exception {
        launch();
        // Changing qualifiers and then calling configurationChange delivers the new orientation to
        // the running activity. The bitmap's aspect is checked rather than a resource id.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        Bitmap land = ((BitmapDrawable) webView().getBackground()).getBitmap();
        assertTrue(land.getWidth() > land.getHeight());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        Bitmap port = ((BitmapDrawable) webView().getBackground()).getBitmap();
        assertTrue(port.getWidth() < port.getHeight());
    }
}
