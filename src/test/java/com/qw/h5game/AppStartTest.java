package com.qw.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.qw.sdk.net.status.BaseInfo;

import org.junit.Test;

/**
 * The app's start: README's start command runs this class, with the app's log on stdout.
 */
public class AppStartTest extends AppTest {

    @Test
    public void startInitsTheSdkAndOpensLogin() throws Exception {
        startApp();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        WebView webView = (WebView) ((LinearLayout) activity.findViewById(R.id.llGame)).getChildAt(0);
        assertNotNull(shadowOf(webView).getJavascriptInterface("h5And"));
        assertEquals("http://localhost:18080/html/xieyi.html", BaseInfo.argeement_url);
        assertNotNull(dialogView("logindialog", "qw_btn_register"));
    }
}
