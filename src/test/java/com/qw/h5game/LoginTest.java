/*
 * Login dialog tests against the stub server. They cover account login with its local checks and
 * server refusals, quick register, SMS phone login, the auto-login popup for a saved account, the
 * saved-account dropdown and field buttons, and the SDK calls for login again and third-party
 * login. Accounts are made on the server with serverAccount and saved locally with
 * AccountUtils.saveAccount before a second startApp, so the new dialog reads them.
 */
package com.qw.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qw.QwSdk;
import com.qw.ThirdLoginInfo;
import com.qw.sdk.ControlCenter;
import com.qw.sdk.LoginManager;
import com.qw.sdk.activity.CommonWebActivity;
import com.qw.sdk.net.status.BaseInfo;
import com.qw.sdk.net.utilss.MD5;
import com.qw.sdk.popup.AutoLoginPopup;
import com.qw.sdk.utils.AccountUtils;
import com.qw.sdk.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LoginTest extends AppTest {

    private View accountView(String name, String password) throws Exception {
        // Switches the dialog to the account form and fills both fields, leaving the agreement
        // unchecked.
        dialogView("logindialog", "qw_img_onekeyenter").performClick();
        View dialog = fragment("logindialog").getView();
        type(dialog, "qw_et_account_login_account", name);
        type(dialog, "qw_et_account_login_password", password);
        return dialog;
    }

    private void awaitToast() throws Exception {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void accountLoginSavesTheAccountAndOpensTheGame() throws Exception {
        startApp();
        String name = newName();
        serverAccount(name, "secret1");
        View dialog = accountView(name, "secret1");
        ((CheckBox) view(dialog, "qw_cb_accept_agreement")).setChecked(true);
        view(dialog, "qw_btn_login_account").performClick();
        waitFor(() -> QwSdk.getInstance().getUser() != null);
        assertEquals(name, AccountUtils.getAccounts().get(0).getU());
        // After login the auto-login flag is stored as Boolean true under this app id.
        assertEquals(true, SPUtils.getForCurrentAppid(activity, "isautologin", false));
        // The welcome toast uses a custom TextView, so its text is read from that view.
        assertEquals("亲爱的" + name + ",欢迎回来", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertGameOpened(name);
    }

    @Test
    public void accountLoginRefusals() throws Exception {
        startApp();
        String name = newName();
        serverAccount(name, "secret1");
        View dialog = accountView(name, "wrong-password");
        view(dialog, "qw_btn_login_account").performClick();
        // No waitFor is used, so the agreement check runs locally and comes before the empty-field
        // check.
        assertEquals("请先阅读并同意用户及隐私协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) view(dialog, "qw_cb_accept_agreement")).setChecked(true);
        type(dialog, "qw_et_account_login_password", "");
        view(dialog, "qw_btn_login_account").performClick();
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
        // Reset so awaitToast waits for the server's refusal and not the earlier local toast.
        ShadowToast.reset();
        type(dialog, "qw_et_account_login_password", "wrong-password");
        view(dialog, "qw_btn_login_account").performClick();
        awaitToast();
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertNull(QwSdk.getInstance().getUser());
        // a 32-character password is sent as type 2, the MD5 of the password
        type(dialog, "qw_et_account_login_password", MD5.getMD5String("secret1"));
        view(dialog, "qw_btn_login_account").performClick();
        waitFor(() -> QwSdk.getInstance().getUser() != null);
    }

    @Test
    public void quickRegisterShowsTheAccountAndLogsIn() throws Exception {
        startApp();
        String taken = newName();
        serverAccount(taken, "secret1");
        // With an account saved locally, the next dialog opens without the register form, so its
        // fields are null until qw_img_quickregister is tapped.
        AccountUtils.saveAccount(activity, taken, "secret1", false);
        startApp();
        View dialog = fragment("logindialog").getView();
        assertNull(view(dialog, "qw_et_register_account"));
        view(dialog, "qw_img_quickregister").performClick();
        type(dialog, "qw_et_register_account", taken);
        type(dialog, "qw_et_register_password", "other");
        view(dialog, "qw_btn_register").performClick();
        awaitToast();
        // A taken name is refused with the server's message text.
        assertEquals("account name already taken", ShadowToast.getTextOfLatestToast());
        String name = newName();
        type(dialog, "qw_et_register_account", name);
        // Keeps the password "other" typed before; only the name changes.
        view(dialog, "qw_btn_register").performClick();
        waitFor(() -> QwSdk.getInstance().getUser() != null);
        // A successful quick register leaves the registerQuickDialog fragment showing.
        assertNotNull(fragment("registerQuickDialog"));
        assertGameOpened(name);
    }

    @Test
    public void phoneLoginWithTheSmsCode() throws Exception {
        startApp();
        dialogView("logindialog", "qw_img_verificationcode").performClick();
        // The phone form is the fragment tagged "2".
        waitFor(() -> fragment("2") != null);
        View phoneView = fragment("2").getView();
        // Builds "139" plus 8 digits from 10000000 to 99999999; a nanoTime ending in 12345678
        // gives "13922345678".
        String phone = "139" + (10000000 + System.nanoTime() % 90000000);
        String code = submitWrongCode(phoneView, phone);
        assertNull(QwSdk.getInstance().getUser());
        type(phoneView, "qw_et_code", code);
        view(phoneView, "qw_btn_phone_submit").performClick();
        waitFor(() -> QwSdk.getInstance().getUser() != null && fragment("2") == null);
        // The stub server names phone users "p" plus the phone number.
        assertGameOpened("p" + phone);
    }

    private PopupWindow autoLoginPopup(String name) throws Exception {
        startApp();
        serverAccount(name, "secret1");
        // The first launch saves the account with the last argument true. On the second launch an
        // AutoLoginPopup appears instead of the login dialog.
        AccountUtils.saveAccount(activity, name, "secret1", true);
        launch();
        waitFor(() -> shadowOf(activity.getApplication()).getLatestPopupWindow() instanceof AutoLoginPopup);
        return shadowOf(activity.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void autoLoginPopupLogsInWithTheSavedAccount() throws Exception {
        String name = newName();
        autoLoginPopup(name);
        assertNull(fragment("logindialog"));
        // Advancing the clock by the popup's delay lets the delayed auto login run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AutoLoginPopup.AUTO_LOGIN_DELAY));
        waitFor(() -> QwSdk.getInstance().getUser() != null);
        assertGameOpened(name);
    }

    @Test
    public void autoLoginPopupSwitchesAccount() throws Exception {
        PopupWindow popup = autoLoginPopup(newName());
        view(popup.getContentView(), "qw_btn_switch_account").performClick();
        assertNotNull(fragment("logindialog"));
        // Switching account opens the login dialog and stores false as the auto-login flag. After
        // the delay no user is logged in, because the pending auto login never runs.
        assertEquals(false, SPUtils.getForCurrentAppid(activity, "isautologin", true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AutoLoginPopup.AUTO_LOGIN_DELAY));
        assertNull(QwSdk.getInstance().getUser());
    }

    @Test
    public void savedAccountsInTheAccountView() throws Exception {
        startApp();
        AccountUtils.saveAccount(activity, "older", "pass-older", false);
        AccountUtils.saveAccount(activity, "newer", "pass-newer", false);
        startApp();
        View dialog = fragment("logindialog").getView();
        // A global layout is dispatched by hand before the fields are read; the saved account
        // appears in them after it.
        dialog.getViewTreeObserver().dispatchOnGlobalLayout();
        EditText account = (EditText) view(dialog, "qw_et_account_login_account");
        EditText password = (EditText) view(dialog, "qw_et_account_login_password");
        // The account saved last is shown first.
        assertEquals("newer", account.getText().toString());

        view(dialog, "qw_account_login_more").performClick();
        ListView list = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        // the adapter sets each row's view ids to its position: rows are read by child index
        ((ViewGroup) list.getAdapter().getView(2, null, list)).getChildAt(1).performClick();
        assertEquals("older", account.getText().toString());
        assertEquals("pass-older", password.getText().toString());
        assertEquals("older", AccountUtils.getAccounts().get(1).getU());
        ((ViewGroup) list.getAdapter().getView(2, null, list)).getChildAt(3).performClick();
        assertFalse(AccountUtils.isAccountSaved("newer"));

        ((CheckBox) view(dialog, "qw_cb_login_show_psd")).setChecked(true);
        // Checking show-password switches the field to plain text.
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        view(dialog, "qw_login_del_password").performClick();
        assertEquals("", password.getText().toString());
        view(dialog, "qw_login_del_account").performClick();
        assertEquals("", account.getText().toString());

        view(dialog, "qw_tv_accept_agreement").performClick();
        // Tapping the agreement text opens CommonWebActivity with the agreement URL from init as
        // its "url" extra.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(BaseInfo.argeement_url, web.getStringExtra("url"));
    }

    @Test
    public void sdkLoginCalls() throws Exception {
        startApp();
        String name = newName();
        serverAccount(name, "secret1");
        // loginAgain logs in without the dialog, and getAccount then returns the account name.
        ControlCenter.getInstance().loginAgain(activity, name, "secret1", false, "1", null);
        waitFor(() -> QwSdk.getInstance().getUser() != null);
        assertEquals(name, ControlCenter.getInstance().getAccount(activity));
        LoginManager.getInstance().thirdPartyLogin(activity, new ThirdLoginInfo("open-" + name, 258));
        // The resulting username is the open id with a "qq_" prefix.
        waitFor(() -> QwSdk.getInstance().getUser().getUsername().equals("qq_open-" + name));
        assertGameOpened("qq_open-" + name);
    }
}
