/*
 * Checks the sign-in screens reached from a fresh launch. loginScreen starts the app and lets the
 * splash's delay pass. submit fills both fields, taps the button and returns the latest toast.
 * Answers that depend on the server are waited for, because they arrive later than the local field
 * checks.
 */
package com.zn.promag.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.zn.promag.MyApplication;
import com.zn.promag.R;
import com.zn.promag.Screens;
import com.zn.promag.entitys.UserAccEntity;
import com.zn.promag.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        Screens.server();
    }

    /** Empty fields and a wrong password are refused with their messages; a right one signs in and is saved. */
    @Test
    public void signInChecksFieldsAndPassword() {
        Activity login = loginScreen();
        // Empty fields are refused before any request, so their toast is already there after
        // submit's idle.
        assertEquals("请输入账号", submit(login, "", "123456"));
        assertEquals("请输入密码", submit(login, "patrol", ""));
        // The wrong-password toast comes later, hence the wait instead of submit's return value;
        // no screen may have started.
        submit(login, "patrol", "654321");
        Screens.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        submit(login, "patrol", "123456");
        assertTrue(Screens.next(login) instanceof MainActivity);
        UserAccEntity saved = MyApplication.getApplication().getUserAccEntity();
        // The saved account holds the login name, the password and the user id (1 for patrol),
        // joined here for one assertion.
        assertEquals("patrol/123456/1", saved.getLoginName() + "/" + saved.getPassWord() + "/" + saved.getUserId());
    }

    /** The register screen the login screen links to signs in the same way. */
    @Test
    public void registerScreenSignsIn() {
        Activity login = loginScreen();
        login.findViewById(R.id.register).performClick();
        Activity register = Screens.next(login);
        assertTrue(register instanceof RegisterActivity);
        // Opening the register screen finishes the login screen.
        assertTrue(login.isFinishing());
        submit(register, "staff", "654321");
        assertTrue(Screens.next(register) instanceof MainActivity);
        assertEquals("staff", MyApplication.getApplication().getUserAccEntity().getLoginName());
    }

    private static Activity loginScreen() {
        Activity splash = Screens.launch();
        // 1100 ms of looper time passes the splash's delay, after which the splash starts the
        // login screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return Screens.next(splash);
    }

    /** Types the account and password, taps the button and gives the latest message. */
    private static String submit(Activity screen, String account, String password) {
        ((EditText) screen.findViewById(R.id.login_acc_value)).setText(account);
        ((EditText) screen.findViewById(R.id.login_pass_value)).setText(password);
        screen.findViewById(R.id.login_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
