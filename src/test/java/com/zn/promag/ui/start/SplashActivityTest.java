/*
 * Checks what the splash screen does with an account saved by an earlier sign-in. A valid account
 * signs in again and goes to the main screen; a refused one goes to the login screen with the
 * saved values filled in. Each test lets 1100 ms of looper time pass before taking the screen the
 * splash started.
 */
package com.zn.promag.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zn.promag.MyApplication;
import com.zn.promag.R;
import com.zn.promag.Screens;
import com.zn.promag.entitys.UserAccEntity;
import com.zn.promag.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        Screens.server();
    }

    /** The account saved by the last sign-in logs in by itself while the name fades. */
    @Test
    public void savedAccountStartsOnMainScreen() {
        Screens.signIn("patrol", "123456");
        String lastToken = MyApplication.getApplication().getUserAccEntity().getAccessToken();
        Activity splash = Screens.launch();
        // A new access token shows that the splash signed in again on its own.
        Screens.waitFor(() -> !lastToken.equals(MyApplication.getApplication().getUserAccEntity().getAccessToken()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(Screens.next(splash) instanceof MainActivity);
    }

    /** A saved account the server refuses ends on the login screen, its form filled in. */
    @Test
    public void refusedSavedAccountEndsOnLogin() {
        UserAccEntity saved = new UserAccEntity();
        saved.setLoginName("staff");
        saved.setPassWord("changed");
        MyApplication.getApplication().setUserAccEntity(saved);
        Activity splash = Screens.launch();
        // This wait runs in real time, not looper time, giving the server's refusal 500 ms to
        // arrive before the splash's delay is run.
        long replied = System.currentTimeMillis() + 500;
        Screens.waitFor(() -> System.currentTimeMillis() > replied); // the refusal arrives in time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Activity login = Screens.next(splash);
        assertTrue(login instanceof LoginActivity);
        // Both fields keep the saved values, each read with a trailing newline.
        assertEquals("staff\nchanged\n", Screens.text(login.findViewById(R.id.login_acc_value))
                + Screens.text(login.findViewById(R.id.login_pass_value)));
    }
}
