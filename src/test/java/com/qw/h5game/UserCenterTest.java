/*
 * Tests the user center and the account dialogs it leads to: the center before and after login,
 * the notice tabs and the gift code box. They also cover a password change with forced re-login,
 * phone binding and real-name checks. Each test logs in, opens a dialog through QwApi and drives
 * it by view id with view, type and performClick. It then waits for the server's answer to reach a
 * view, a listener or the log. The main looper is idled after calls that show a fragment, so the
 * fragment is attached before it is looked up by tag.
 */
package com.qw.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.qw.QwSdk;
import com.qw.sdk.ControlCenter;
import com.qw.sdk.QwApi;
import com.qw.sdk.dialog.LogoutAfterUpdataAccountDialog;
import com.qw.sdk.dialog.listener.AuthenticationListener;
import com.qw.sdk.model.FcmData;
import com.qw.sdk.utils.AccountUtils;
import com.qw.sdk.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.Period;
import java.util.Timer;
import java.util.TimerTask;

public class UserCenterTest extends AppTest {
    /**
     * Its 17 digits times the server's weights sum to 167, and 167 % 11 = 2, which selects X as
     * the check character, so the server accepts it. The birth date, 1949-12-31, is read from
     * characters 7 to 14.
     */
    static final String ID_CARD = "11010519491231002X";

    private Fragment userCenter() {
        // The looper is idled before userCenterDialog is looked up, so a center that was shown is
        // attached; null means none was shown.
        QwApi.getInstance().accountCenter(activity);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment("userCenterDialog");
    }

    private static String text(View root, String id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    @Test
    public void accountCenterLogsInFirstThenShowsTheUser() throws Exception {
        startApp();
        ((DialogFragment) fragment("logindialog")).dismiss();
        waitFor(() -> fragment("logindialog") == null);
        // With no user logged in, accountCenter shows no center but brings the login dialog back.
        // Only after register does the center show the account name.
        assertNull(userCenter());
        waitFor(() -> fragment("logindialog") != null);
        String name = register();
        View center = userCenter().getView();
        assertEquals("账号：" + name, text(center, "qw_tv_center_account"));
    }

    @Test
    public void noticesInTwoTabs() throws Exception {
        loggedIn();
        view(userCenter().getView(), "qw_btn_center_notice").performClick();
        waitFor(() -> fragment("noticeDialog") != null);
        Fragment notices = fragment("noticeDialog");
        View newest = notices.getChildFragmentManager().findFragmentByTag("newMessageFragment").getView();
        // The newest tab fills in asynchronously, so its title is polled. The server holds two
        // notices, newest first, so Maintenance is the newest and the history list has 2 rows.
        waitFor(() -> text(newest, "qw_tv_notice_title").equals("Maintenance"));
        ((RadioButton) view(notices.getView(), "qw_rb_select_history")).setChecked(true);
        ListView all = (ListView) notices.getChildFragmentManager().findFragmentByTag("noticeListFragment").getView();
        assertEquals(2, all.getAdapter().getCount());
        // Recreating the activity checks that the notice dialog comes back with a working history
        // tab. activity is reassigned because the controller hands out the new instance.
        controller.recreate();
        activity = controller.get();
        waitFor(() -> fragment("noticeDialog") != null);
        ((RadioButton) view(fragment("noticeDialog").getView(), "qw_rb_select_history")).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void codeBoxListsClaimedGiftsAndCopiesTheCode() throws Exception {
        String name = loggedIn();
        // Only the claimed gift is listed, so the list settles at one row, CODE-1.
        server.addGift(name, "Starter pack", "CODE-1", true);
        server.addGift(name, "Unclaimed pack", "CODE-2", false);
        Fragment center = userCenter();
        view(center.getView(), "qw_btn_center_code_box").performClick();
        waitFor(() -> view(center.getView(), "qw_lv_number_case") != null);
        ListView gifts = (ListView) view(center.getView(), "qw_lv_number_case");
        waitFor(() -> gifts.getAdapter().getCount() == 1);
        gifts.getRootView().getViewTreeObserver().dispatchOnGlobalLayout();
        gifts.performItemClick(gifts.getAdapter().getView(0, null, gifts), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        View codeDialog = center.getChildFragmentManager().findFragmentByTag("getGiftCodeDialog").getView();
        assertEquals("CODE-1", text(codeDialog, "qw_tv_gift_code"));
        view(codeDialog, "qw_btn_copy_code").performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying the code is expected to send a log event to the server, which shows up in its
        // event list.
        waitFor(() -> server.events().contains("450"));
    }

    @Test
    public void changePasswordChecksTheOldOneThenLogsOut() throws Exception {
        String name = loggedIn();
        View center = userCenter().getView();
        view(center, "qw_btn_center_change_pwd").performClick();
        // A wrong old password must be refused with a toast and must leave the saved account in
        // place.
        type(center, "qw_et_old_pwd", "not-it");
        type(center, "qw_et_new_pwd", "secret2");
        view(center, "qw_btn_change_pwd_submit").performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(AccountUtils.isAccountSaved(name));
        // With the right old password, secret1, the logout dialog opens, QW_ISUPDATA_ACCOUNT is
        // set and the saved account is dropped. Going back to login clears the user, and the new
        // password then logs in.
        type(center, "qw_et_old_pwd", "secret1");
        view(center, "qw_btn_change_pwd_submit").performClick();
        waitFor(() -> fragment("logoutAfterUpdataAccountDialog") != null);
        assertTrue(Constants.QW_ISUPDATA_ACCOUNT);
        assertFalse(AccountUtils.isAccountSaved(name));
        view(fragment("logoutAfterUpdataAccountDialog").getView(), "qw_tv_back_login").performClick();
        assertNull(QwSdk.getInstance().getUser());
        ControlCenter.getInstance().loginWithAccount(activity, name, "secret2", true, "1", null);
        waitFor(() -> QwSdk.getInstance().getUser() != null);

        // A second dialog is shown and dismissed on its own so its private countdownTimer can be
        // read by reflection. Timer.schedule throws IllegalStateException once the timer is
        // cancelled, so the assertion proves that dismissing the dialog stops the countdown.
        LogoutAfterUpdataAccountDialog closed = new LogoutAfterUpdataAccountDialog();
        closed.show(activity.getFragmentManager(), "closed");
        shadowOf(Looper.getMainLooper()).idle();
        Field field = LogoutAfterUpdataAccountDialog.class.getDeclaredField("countdownTimer");
        field.setAccessible(true);
        Timer countdown = (Timer) field.get(closed);
        closed.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertThrows("the countdown stops with the dialog", IllegalStateException.class, () -> countdown.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    @Test
    public void bindPhoneChecksTheCode() throws Exception {
        loggedIn();
        String[] bound = {null};
        QwApi.getInstance().bindPhone(activity, phone -> bound[0] = phone);
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = fragment("bindingPhoneDialog").getView();
        // The server accepts only 1 followed by ten digits. This number is 137 plus an eight-digit
        // value varied by nanoTime, so repeated runs bind different phones.
        String phone = "137" + (10000000 + System.nanoTime() % 90000000);
        String code = submitWrongCode(dialog, phone);
        // After the wrong code the bind listener must not have been called. The right code
        // returned by the helper then binds the phone and hands it to the listener.
        assertNull(bound[0]);
        type(dialog, "qw_et_code", code);
        view(dialog, "qw_btn_phone_submit").performClick();
        waitFor(() -> phone.equals(bound[0]));
    }

    @Test
    public void authenticationChecksTheIdNumberAndAnswersTheAge() throws Exception {
        loggedIn();
        String[] result = {null};
        QwApi.getInstance().authentication(activity, new AuthenticationListener() {
            @Override
            public void onAuthenticationSuccess(FcmData.FcmDataInfo info) {
                result[0] = info.getAge();
            }

            @Override
            public void onAuthenticationFail(String msg) {
                result[0] = "fail";
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = fragment("AuthenticationNoticeDialog").getView();
        type(dialog, "qw_et_real_name", "Zhang San");
        // This number differs from ID_CARD only in its last character. The weighted sum is 167,
        // which again selects X, so ending in 1 is refused and the listener answers fail.
        type(dialog, "qw_et_id_card", "110105194912310021");
        view(dialog, "qw_btn_authentication").performClick();
        waitFor(() -> "fail".equals(result[0]));
        type(dialog, "qw_et_id_card", ID_CARD);
        view(dialog, "qw_btn_authentication").performClick();
        // The expected age is counted as the server counts it: whole years from 1949-12-31 to
        // today.
        String age = "" + Period.between(LocalDate.of(1949, 12, 31), LocalDate.now()).getYears();
        waitFor(() -> age.equals(result[0]));
    }
}
