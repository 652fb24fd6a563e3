/*
 * Calls the WebJs object registered as h5And directly from Java and checks the javascript: URL the
 * activity loads in reply, of the form javascript:<callback>(<json>). Covers the real-name flow
 * through the dialog, the not-verified answer when the dialog is closed, the dropping of callback
 * names that are not plain identifiers, the device info, and role data upload through QwApi.
 */
package com.qw.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.qw.UserExtraData;
import com.qw.sdk.QwApi;
import com.qw.sdk.net.status.BaseInfo;
import com.qw.sdk.webview.js.WebJs;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;

public class BridgeTest extends AppTest {

    private WebJs bridge() {
        return (WebJs) shadowOf(webView()).getJavascriptInterface("h5And");
    }

    private String lastUrl() {
        return shadowOf(webView()).getLastLoadedUrl();
    }

    @Test
    public void forceVerifyOpensRealNameThenAnswersTheAge() throws Exception {
        loggedIn();
        bridge().forceVerify("game.onVerify");
        waitFor(() -> fragment("AuthenticationNoticeDialog") != null);
        View dialog = fragment("AuthenticationNoticeDialog").getView();
        type(dialog, "qw_et_real_name", "Zhang San");
        type(dialog, "qw_et_id_card", UserCenterTest.ID_CARD);
        view(dialog, "qw_btn_authentication").performClick();
        // The expected age is the number of whole years from the birth date paired with
        // UserCenterTest.ID_CARD up to today, so it changes with the run date.
        String age = "" + Period.between(LocalDate.of(1949, 12, 31), LocalDate.now()).getYears();
        String answer = "({\"verify\":\"1\",\"age\":\"" + age + "\"})";
        waitFor(() -> ("javascript:game.onVerify" + answer).equals(lastUrl()));
        // verified now: the next check answers without the dialog
        bridge().forceVerify("$cb_1");
        // The server now reports verify "1", so the dialog is skipped, and "$" is accepted in a
        // callback name.
        waitFor(() -> ("javascript:$cb_1" + answer).equals(lastUrl()));
    }

    @Test
    public void forceVerifyClosedAnswersNotVerifiedAndBadNamesAreDropped() throws Exception {
        loggedIn();
        bridge().forceVerify("onVerify");
        waitFor(() -> fragment("AuthenticationNoticeDialog") != null);
        view(fragment("AuthenticationNoticeDialog").getView(), "qw_iv_close_dia").performClick();
        // Closing the dialog answers at once with verify "0" and no age.
        assertEquals("javascript:onVerify({\"verify\":\"0\"})", lastUrl());
        // A bad name does not stop the request: the dialog still opens. The name is rejected only
        // when the answer would be written.
        bridge().forceVerify("a;b");
        bridge().getGameBaseInfo("cb()");
        waitFor(() -> fragment("AuthenticationNoticeDialog") != null);
        // Neither "a;b" nor "cb()" produced a URL, so the last loaded URL is still the earlier
        // answer.
        assertEquals("javascript:onVerify({\"verify\":\"0\"})", lastUrl());
        assertTrue(logged("invalid js callback name"));
    }

    @Test
    public void gameBaseInfoComesFromTheDevice() throws Exception {
        startApp();
        bridge().getGameBaseInfo("onInfo");
        // Idling runs the runnable that getGameBaseInfo posts to the UI thread.
        shadowOf(Looper.getMainLooper()).idle();
        // mnos must be WIFI or MOBILE, oaid and imei must be empty, the model must be non-empty,
        // and androidId may be empty.
        assertTrue(lastUrl(), lastUrl().matches("javascript:onInfo\\(\\{\"mnos\":\"(WIFI|MOBILE)\",\"os\":\"android\","
                + "\"oaid\":\"\",\"imei\":\"\",\"model\":\"[^\"]+\",\"androidId\":\"[^\"]*\"\\}\\)"));
    }

    @Test
    public void submitExtendDataUploadsTypesOneToSix() throws Exception {
        String name = loggedIn();
        UserExtraData data = new UserExtraData();
        data.setDataType(3);
        data.setRoleID("r1");
        data.setRoleName("hero");
        data.setRoleLevel("10");
        data.setServerID("s1");
        data.setServerName("server one");
        QwApi.getInstance().submitExtendData(activity, data);
        // Waits until the server has stored the role name and recorded the "role_3" event.
        waitFor(() -> "hero".equals(server.role(name).get("role_name")) && server.events().contains("role_3"));
        data.setDataType(7);
        data.setRoleName("other");
        BaseInfo.gChannelId = "2";
        QwApi.getInstance().submitExtendData(activity, data);
        // Type 7 is refused with a toast and a log line.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("error datatype:7"));
        assertTrue(logged("UserPlugin submitExtraData type 7"));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // After 200 ms and an idle, the server still holds "hero", so the type 7 data was never
        // uploaded.
        assertEquals("hero", server.role(name).get("role_name"));
    }
}
