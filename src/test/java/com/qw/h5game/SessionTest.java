/*
 * Tests the session around the game screen: logout, a change of app id, the back key's exit
 * dialog, and the float button's visibility. They also cover account queries, screen orientation,
 * and the forwarding of lifecycle and launcher calls to the channel user plugin. Each test starts
 * from startApp or loggedIn and drives the activity through the Robolectric controller. It then
 * checks views, static BaseInfo fields, dialog fragments and log lines. The main looper is idled
 * after clicks, so posted work has run before the checks.
 */
package com.qw.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.qw.QwSdk;
import com.qw.sdk.ControlCenter;
import com.qw.sdk.QwApi;
import com.qw.sdk.activity.CommonWebActivity;
import com.qw.sdk.net.status.BaseInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SessionTest extends AppTest {

    /**
     * The activity's content frame. The tests read child 1 as the float button once a user is
     * logged in, and a count of 1 as no float button added.
     */
    private ViewGroup content() {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    @Test
    public void logoutBlanksThePageAndOpensLoginAgain() throws Exception {
        loggedIn();
        QwApi.getInstance().logout(activity);
        // Logout is expected to blank and hide the game WebView, clear the user and session, and
        // remove the float button, leaving one child in the content frame.
        assertEquals("about:blank", shadowOf(webView()).getLastLoadedUrl());
        assertEquals(View.GONE, webView().getVisibility());
        assertNull(QwSdk.getInstance().getUser());
        assertNull(BaseInfo.gSessionObj);
        assertEquals(1, content().getChildCount());
        assertTrue(activity.findViewById(R.id.llGame).isClickable());
        waitFor(() -> fragment("logindialog") != null);
    }

    @Test
    public void logoutWithAppIdChangeInitsAgainWithTheNewAppId() throws Exception {
        loggedIn();
        // gModifyAppId is set before logoutByModifyAppid, which takes the new app id from it. The
        // later mutilH5AppIdInit call with an empty id must leave 1002 in place.
        BaseInfo.gModifyAppId = "1002";
        QwApi.getInstance().logoutByModifyAppid(activity);
        assertEquals("1002", BaseInfo.gAppId);
        waitFor(() -> fragment("logindialog") != null);
        QwApi.getInstance().mutilH5AppIdInit("");
        assertEquals("1002", BaseInfo.gAppId);
    }

    @Test
    public void backKeyOpensTheExitDialog() throws Exception {
        startApp();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The neutral button's label identifies the SDK's exit dialog. The positive button is then
        // expected to close the dialog without finishing the activity.
        assertEquals("继续退出", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the click left queued before the dialog and
        // activity are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void floatButtonFollowsLoginPauseAndTheSdkCalls() throws Exception {
        loggedIn();
        View floatView = content().getChildAt(1);
        // The float button follows the activity: a pause hides it and a resume shows it again, as
        // hideFloatView and showFloatView also do.
        controller.pause();
        assertEquals(View.GONE, floatView.getVisibility());
        controller.resume();
        assertEquals(View.VISIBLE, floatView.getVisibility());
        QwApi.getInstance().hideFloatView();
        assertEquals(View.GONE, floatView.getVisibility());
        QwApi.getInstance().showFloatView();
        assertEquals(View.VISIBLE, floatView.getVisibility());
        floatView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(fragment("userCenterDialog"));
        // setFloatViewVisible(false) must outlast a pause and resume: unlike the earlier resume,
        // this one leaves the button gone.
        QwApi.getInstance().setFloatViewVisible(false);
        controller.pause().resume();
        assertEquals(View.GONE, floatView.getVisibility());
    }

    @Test
    public void noFloatButtonBeforeLoginAndOneThatComesBackWhenTurnedOffBeforeIt() throws Exception {
        startApp();
        // Before login, a pause and resume must not add a float button.
        controller.pause().resume();
        assertEquals(1, content().getChildCount());
        // Turned off before login, the button is still created when register logs a user in, but
        // it starts gone until showFloatView brings it back.
        QwApi.getInstance().setFloatViewVisible(false);
        register();
        View floatView = content().getChildAt(1);
        assertEquals(View.GONE, floatView.getVisibility());
        QwApi.getInstance().showFloatView();
        assertEquals(View.VISIBLE, floatView.getVisibility());
    }

    @Test
    public void uidChannelAccountAndScreenOrientation() throws Exception {
        assertNull(QwApi.getInstance().getUid());
        String name = loggedIn();
        // getUid is null before login and equals the logged-in user's id afterwards.
        assertEquals(QwSdk.getInstance().getUser().getUserID(), QwApi.getInstance().getUid());
        assertEquals("1", QwApi.getChannel());
        assertEquals(name, ControlCenter.getInstance().getAccount(activity));
        // The orientation set through QwApi must carry over to a CommonWebActivity opened
        // afterwards, here on the agreement URL. That activity should request sensor landscape.
        QwApi.getInstance().setScreenOrientation(QwApi.SCREEN_ORIENTATION_LANDSCAPE);
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class,
                new Intent().putExtra("url", BaseInfo.argeement_url)).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, web.getRequestedOrientation());
    }

    @Test
    public void lifecycleAndLauncherCallsReachTheChannelPlugin() throws Exception {
        startApp();
        // Walks the activity through every lifecycle step and then calls the QwApi forwarding and
        // launcher methods directly. UserPlugin.onLifecycle logs "UserPlugin <event>" for each one
        // it receives.
        controller.pause().stop().restart().start().resume().windowFocusChanged(true)
                .newIntent(new Intent()).saveInstanceState(new Bundle()).configurationChange();
        QwApi.getInstance().onActivityResult(1, 0, null);
        QwApi.getInstance().onRequestPermissionsResult(1, new String[0], new int[0]);
        QwApi.getInstance().extraChanged(1, "", null);
        QwApi.getInstance().onLauncherCreate(activity);
        QwApi.getInstance().onLauncherNewIntent(new Intent());
        QwApi.getInstance().onLauncherResume(activity);
        controller.pause().stop().destroy();
        // Each event name is also the assertion message, so a failure names the call that did not
        // reach the plugin.
        for (String event : new String[]{"onStart", "onPause", "onResume", "onNewIntent", "onStop", "onDestroy",
                "onRestart", "onConfigurationChanged", "onSaveInstanceState", "onActivityResult",
                "onRequestPermissionsResult", "onWindowFocusChanged", "extraChanged", "onLauncherCreate",
                "onLauncherNewIntent", "onLauncherResume"}) {
            assertTrue(event, logged("UserPlugin " + event));
        }
    }
}
