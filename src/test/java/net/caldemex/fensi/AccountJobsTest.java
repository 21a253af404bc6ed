/*
 * Drives the account screens as a user would, against the backend that AppTest resets to its seed
 * data before each test: typing into fields, tapping buttons and following each screen the last
 * one started. Replies arrive on OkHttp threads, so each step waits for a toast, a finishing
 * screen or shown text. Results are checked in the stored uid, the activity result, or by asking
 * the backend directly.
 */
package net.caldemex.fensi;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;

import net.caldemex.fensi.My.ChangePasswordActivity;
import net.caldemex.fensi.My.ChangePhoneNumberActivity;
import net.caldemex.fensi.My.EditorInfoActivity;
import net.caldemex.fensi.My.LoginActivity;
import net.caldemex.fensi.My.MessageActivity;
import net.caldemex.fensi.My.MyAccountActivity;
import net.caldemex.fensi.My.MyAccountSafetyVerificationActivity;
import net.caldemex.fensi.My.MyAccountSafetyVerificationCodeActivity;
import net.caldemex.fensi.My.MyMessageActivity;
import net.caldemex.fensi.My.NoPassword_PWDActivity;
import net.caldemex.fensi.My.NoPassword_PhoneActivity;
import net.caldemex.fensi.My.RegisterActivity;
import net.caldemex.fensi.My.SettingActivity;
import net.caldemex.fensi.My.UserAgreementActivity;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs: log in, register, forgotten password, phone and password, profile, log out. */
public class AccountJobsTest extends AppTest {

    /**
     * Asks the backend's login action directly, without any screen, to prove which phone and
     * password it now accepts; the code entry is unboxed, so it must be a Boolean.
     */
    private static boolean loginWorks(String phone, String password) {
        return (Boolean) ask("login", "phone", phone, "password", password).get("code");
    }

    @Test
    public void logInStoresTheUidAndReturnsOk() {
        LoginActivity login = start(LoginActivity.class);
        submitLogin(login, "13800000003", "pass3");
        // The screen finishes only after the reply reaches the main thread, so the test waits for
        // it instead of checking at once.
        waitFor(login::isFinishing);
        assertEquals("3", storedUid());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        LoginActivity login = start(LoginActivity.class);
        submitLogin(login, "13800000003", "wrong");
        // Waiting for the server's message first makes sure the reply was handled before checking
        // that no uid was stored; empty is storedUid's default.
        waitForToast("密码错误");
        assertEquals("", storedUid());
    }

    @Test
    public void registerFromTheLoginScreen() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.login_register).performClick();
        RegisterActivity register = follow(login, RegisterActivity.class);
        type(register, R.id.register_phone_edittext, "13912345678");
        register.findViewById(R.id.register_verify_btn).performClick();
        waitForToast("验证码已发送");
        // A wrong code must be refused before the right one, read from the backend's store for
        // this phone, is accepted.
        type(register, R.id.register_phoneverify_edittext, "000000");
        type(register, R.id.register_password_edittext, "secret");
        register.findViewById(R.id.register_register_btn).performClick();
        waitForToast("验证码错误");

        type(register, R.id.register_phoneverify_edittext, server.store.lastCode("13912345678"));
        register.findViewById(R.id.register_register_btn).performClick();
        waitFor(register::isFinishing);
        // After registering, the new account's uid is stored and the main screen opens, so the
        // user ends up logged in.
        assertEquals("13", storedUid());
        assertEquals(MainActivity.class.getName(), nextStarted(register).getComponent().getClassName());
        assertTrue(loginWorks("13912345678", "secret"));
    }

    @Test
    public void readTheUserAgreement() {
        RegisterActivity register = start(RegisterActivity.class);
        register.findViewById(R.id.register_agreement).performClick();
        UserAgreementActivity agreement = follow(register, UserAgreementActivity.class);
        java.util.ArrayList<android.view.View> shown = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the phrase, so exactly one view
        // must show it.
        agreement.getWindow().getDecorView().findViewsWithText(shown, "使用本应用即表示同意本协议", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }

    @Test
    public void resetAForgottenPassword() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.login_forget_password).performClick();
        NoPassword_PhoneActivity phone = follow(login, NoPassword_PhoneActivity.class);
        type(phone, R.id.modify_phone_edittext, "13800000002");
        phone.findViewById(R.id.modify_verify_code_button).performClick();
        waitForToast("验证码已发送");
        type(phone, R.id.modify_verify_code_edittext, "000000");
        phone.findViewById(R.id.modify_phone_button).performClick();
        waitForToast("验证码错误");
        type(phone, R.id.modify_verify_code_edittext, server.store.lastCode("13800000002"));
        phone.findViewById(R.id.modify_phone_button).performClick();
        // Once the phone screen has finished, follow picks up the password screen it started.
        waitFor(phone::isFinishing);
        NoPassword_PWDActivity password = follow(phone, NoPassword_PWDActivity.class);
        type(password, R.id.password_editText, "renewed");
        password.findViewById(R.id.modify_password_button).performClick();
        waitFor(password::isFinishing);
        assertTrue(loginWorks("13800000002", "renewed"));
    }

    /** The account list's 手机 row, through both verification screens. */
    private Activity verified(int row) {
        // row picks the account list entry to tap: 0 leads on to the phone change and 1 to the
        // password change, as the two callers show.
        MyAccountActivity account = start(MyAccountActivity.class, new android.content.Intent(context(), MyAccountActivity.class).putExtra("uid", "1"));
        RecyclerView list = account.findViewById(R.id.my_account_recyclerview);
        // Row 2 reading 立即绑定 shows the list has been filled before a row is tapped.
        assertEquals("立即绑定", text(row(account, list, 2), R.id.my_account_item_describe));
        row(account, list, row).findViewById(R.id.my_account_item_describe).performClick();
        MyAccountSafetyVerificationActivity safety = follow(account, MyAccountSafetyVerificationActivity.class);
        // Waits for uid 1's masked phone number, which comes from the backend.
        waitFor(() -> "138****0001".equals(text(safety.getWindow().getDecorView(), R.id.user_phone_textview)));
        safety.findViewById(R.id.my_account_safety_verification_button).performClick();
        waitFor(safety::isFinishing);
        MyAccountSafetyVerificationCodeActivity code = follow(safety, MyAccountSafetyVerificationCodeActivity.class);
        // The code sent to uid 1's phone, 13800000001, is read back from the backend's store.
        type(code, R.id.my_account_safety_verification_code_edittext, server.store.lastCode("13800000001"));
        code.findViewById(R.id.my_account_safety_verification_code_button).performClick();
        waitFor(code::isFinishing);
        // The code screen is returned so the caller can follow the screen it started last.
        return code;
    }

    @Test
    public void changeThePhoneNumber() {
        ChangePhoneNumberActivity change = follow(verified(0), ChangePhoneNumberActivity.class);
        type(change, R.id.modify_phone_edittext, "13700000001");
        change.findViewById(R.id.modify_verify_code_button).performClick();
        waitForToast("验证码已发送");
        // The new number gets its own code, read from the store under 13700000001.
        type(change, R.id.modify_verify_code_edittext, server.store.lastCode("13700000001"));
        change.findViewById(R.id.modify_phone_button).performClick();
        waitFor(change::isFinishing);
        // Logging in with the new number and the old password pass1 proves only the phone changed.
        assertTrue(loginWorks("13700000001", "pass1"));
    }

    @Test
    public void changeThePassword() {
        ChangePasswordActivity change = follow(verified(1), ChangePasswordActivity.class);
        type(change, R.id.password_editText, "another");
        change.findViewById(R.id.modify_password_button).performClick();
        waitFor(change::isFinishing);
        assertTrue(loginWorks("13800000001", "another"));
    }

    /** The My tab, logged in as uid 1, once its profile has loaded. */
    private MainActivity myTab() {
        // The uid goes into userinfo before MainActivity starts, so it opens logged in as uid 1.
        login("1");
        MainActivity main = start(MainActivity.class);
        android.support.design.widget.TabLayout tabs = main.findViewById(R.id.main_tablayout);
        // Tab 3 is the My tab; waiting for 小林 makes sure the profile reply is shown before any row
        // is used.
        tabs.getTabAt(3).select();
        waitFor(() -> "小林".equals(((TextView) main.findViewById(R.id.user_username_textview)).getText().toString()));
        return main;
    }

    @Test
    public void editTheProfile() {
        MainActivity main = myTab();
        main.findViewById(R.id.my_fragmentedit_editor_imageview).performClick();
        EditorInfoActivity editor = follow(main, EditorInfoActivity.class);
        assertEquals("小林的个性签名", text(editor.getWindow().getDecorView(), R.id.editor_info_signature_edittext));
        type(editor, R.id.editor_info_username_edittext, "新名字");
        editor.findViewById(R.id.editor_info_save_button).performClick();
        waitFor(editor::isFinishing);
        // The backend's userpersonal reply holds data as a list of maps, and the edited profile is
        // its first entry.
        @SuppressWarnings("unchecked")
        Map<String, Object> profile = ((List<Map<String, Object>>) ask("userpersonal", "uid", "1").get("data")).get(0);
        assertEquals("新名字", profile.get("username"));
    }

    @Test
    public void logOutFromTheSettings() {
        MainActivity main = myTab();
        RecyclerView third = main.findViewById(R.id.my_recyclerviewthree);
        // The row's label is checked first so a reordered list fails here rather than opening the
        // wrong screen.
        assertEquals("系统设置", text(row(main, third, 1), R.id.my_home_item_text));
        row(main, third, 1).performClick();
        SettingActivity setting = follow(main, SettingActivity.class);
        setting.findViewById(R.id.setting_logout_button).performClick();
        // These are checked without waiting, so logging out clears the uid and finishes the screen
        // within the click itself.
        assertEquals("", storedUid());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void readAPrivateMessage() throws Exception {
        MainActivity main = myTab();
        RecyclerView second = main.findViewById(R.id.my_recyclerviewtwo);
        row(main, second, 1).performClick();
        // rowsOnMainThread opens the message list while the backend holds its reply, then fails if
        // rows reach the list off the main thread.
        MyMessageActivity messages = rowsOnMainThread(() -> follow(main, MyMessageActivity.class), m -> m.findViewById(R.id.my_message_recyclerview));
        RecyclerView list = messages.findViewById(R.id.my_message_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        assertEquals("私信内容1", text(row(messages, list, 0), R.id.message_content_textview));
        row(messages, list, 0).performClick();
        MessageActivity message = follow(messages, MessageActivity.class);
        WebView page = message.findViewById(R.id.message_webview);
        // Tapping a message loads its page into the WebView, and the exact address on the test
        // backend is checked.
        assertEquals("http://127.0.0.1:18765/page/message/1", shadowOf(page).getLastLoadedUrl());
    }
}
