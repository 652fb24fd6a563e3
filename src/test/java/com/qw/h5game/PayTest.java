/*
 * Tests the pay flow that starts at QwApi.pay. Each test builds a fresh order with order() and
 * either drives the pay dialog or lands on the login dialog. It then checks the result three ways:
 * the order the server stored, the lines the SDK logged, and which dialog fragments are showing.
 * MobileSecurePayer answers every order unpaid, except the single next order after answerNext arms
 * it. Tests that expect paid or cancelled therefore arm it just before that order.
 */
package com.qw.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.qw.PayParams;
import com.qw.alipay.MobileSecurePayer;
import com.qw.connect.ConnectUtils;
import com.qw.sdk.QwApi;
import com.qw.sdk.net.status.BaseInfo;

import org.junit.Test;

import java.util.Map;

public class PayTest extends AppTest {

    private PayParams order() {
        PayParams params = new PayParams();
        params.setPrice(6);
        params.setProductName("60 gems");
        // The nanoTime suffix gives each order its own cp order id, so the cp_order_id check on
        // the server record matches this order and not an earlier one.
        params.setOrderID("cp-" + System.nanoTime());
        params.setRoleId("r1");
        params.setServerId("s1");
        return params;
    }

    /** Orders through QwApi.pay and taps Alipay in the pay dialog. */
    private PayParams payWithAlipay() throws Exception {
        PayParams params = order();
        QwApi.getInstance().pay(activity, params);
        waitFor(() -> fragment("payDialog") != null);
        View dialog = fragment("payDialog").getView();
        // The product name shown in the dialog must equal the one set in order(), which shows the
        // dialog was filled from these params.
        assertEquals("60 gems", ((TextView) view(dialog, "qw_tv_pay_product")).getText().toString());
        view(dialog, "qw_btn_alipay").performClick();
        return params;
    }

    @Test
    public void payOrdersOnTheServerAndAlipayAnswersUnpaid() throws Exception {
        String name = loggedIn();
        PayParams params = payWithAlipay();
        // Finds the server's order by the id the SDK got back for its pay order, then checks it
        // was placed for the logged-in user and carries the game's own order id.
        Map<String, String> order = server.order(ConnectUtils.getInstance().getPayOrder().getInfo().getOrder_id());
        assertEquals(name, order.get("uname"));
        assertEquals(params.getOrderID(), order.get("cp_order_id"));
        // No answerNext call was made, so MobileSecurePayer answers unpaid and the game should see
        // pay fail.
        waitFor(() -> logged("pay fail"));
    }

    @Test
    public void paidAndCancelledAnswersReachTheGame() throws Exception {
        loggedIn();
        MobileSecurePayer.answerNext(MobileSecurePayer.PAID);
        payWithAlipay();
        waitFor(() -> logged("pay success"));
        // MobileSecurePayer resets its next answer to unpaid after every pay, so cancelled is
        // armed again just before the second order. Waiting for the first dialog to close makes
        // payWithAlipay find the new dialog rather than the old one.
        MobileSecurePayer.answerNext(MobileSecurePayer.CANCELLED);
        waitFor(() -> fragment("payDialog") == null);
        payWithAlipay();
        waitFor(() -> logged("pay cancel"));
    }

    @Test
    public void payBeforeLoginOpensLogin() throws Exception {
        startApp();
        ((DialogFragment) fragment("logindialog")).dismiss();
        // Dismissing the login dialog that startApp shows, and waiting until it is gone, means pay
        // is called with no user logged in.
        waitFor(() -> fragment("logindialog") == null);
        QwApi.getInstance().pay(activity, order());
        assertNotNull(fragment("logindialog"));
        // Pay reopened login instead of ordering, so the SDK holds no pay order.
        assertNull(ConnectUtils.getInstance().getPayOrder());
    }

    @Test
    public void otherChannelsHandTheOrderToTheChannelPlugin() throws Exception {
        loggedIn();
        // With channel id 2, the server answers platform 2 to the SDK's pay request. Pay then goes
        // to PayPlugin, not the SDK's own dialog; PayPlugin logs the order and posts an unpaid
        // result, which reaches the game as pay fail.
        BaseInfo.gChannelId = "2";
        server.setPlatform("2", "2");
        QwApi.getInstance().pay(activity, order());
        waitFor(() -> logged("pay fail"));
        assertTrue(logged("PayPlugin pay"));
        assertNull(fragment("payDialog"));
    }
}
