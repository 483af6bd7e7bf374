/*
 * Drives the main screen in Robolectric against the test server, reached by signing in through the
 * launcher: tab switching and the two-press back exit, the one-time permission requests and the
 * settings fallback, the return to login when the server forgets the session on the main screen or
 * on a screen above it, the push alias kept in preferences, and the tabs chosen by opened
 * notifications. Each test resets the server in setUp and grants all permissions unless it denies
 * some itself.
 */
package com.zn.promag.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.zn.promag.R;
import com.zn.promag.Screens;
import com.zn.promag.ui.fix_manage.MainTabFixManageFragment;
import com.zn.promag.ui.mine.MainTabMineFragment;
import com.zn.promag.ui.start.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import stubserver.EstateServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Shared test server, reset before each test so sessions and data start seeded.
     */
    private EstateServer server;

    @Before
    public void setUp() {
        server = Screens.server();
        // The user allows what the main screen asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
    }

    /** The bottom menu switches and highlights the tabs; back twice within 2 s leaves. */
    @Test
    public void bottomMenuSwitchesTabsAndBackTwiceLeaves() {
        MainActivity main = Screens.signIn("staff", "654321");
        ViewPager pager = main.findViewById(R.id.view_pager);
        int[] tabs = {R.id.home_rel, R.id.door_rel, R.id.me_rel};
        int[] titles = {R.id.home_title, R.id.door_title, R.id.me_title};
        // Expected colors: blue marks the selected tab title and grey the two others.
        int blue = main.getResources().getColor(R.color.color_2c7dff);
        int grey = main.getResources().getColor(R.color.color_999999);
        // Visiting tabs 2, 1, 0 means each click changes the page, including the return to the
        // first.
        for (int tab : new int[]{2, 1, 0}) {
            main.findViewById(tabs[tab]).performClick();
            assertEquals(tab, pager.getCurrentItem());
            for (int i = 0; i < 3; i++) {
                assertEquals(i == tab ? blue : grey, ((TextView) main.findViewById(titles[i])).getCurrentTextColor());
            }
        }
        back(main);
        // The first back press only shows the double-exit toast and keeps the screen open; the
        // second, inside the window, finishes it.
        assertEquals(main.getString(R.string.double_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    /** A refused permission is asked once: a plain refusal goes on to the next, a final one opens the settings once. */
    @Test
    public void eachRefusedPermissionIsAskedOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // CAMERA reports a rationale, so its refusal counts as plain and the next permission is
        // asked; WRITE_EXTERNAL_STORAGE reports none, so its refusal counts as final.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        MainActivity main = Screens.signIn("staff", "654321");
        refuse(main, Manifest.permission.CAMERA);
        refuse(main, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The final refusal opens the app's details page in Settings.
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        // Coming back from settings without a grant starts nothing more, so the settings page is
        // opened only once.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private static void refuse(MainActivity main, String permission) {
        // Robolectric records a permission request as a started activity intent whose extras carry
        // the names; the reply carries the same names and a denied result.
        String names = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertArrayEquals(new String[]{permission}, ask.getStringArrayExtra(names));
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra(names, new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
    }

    /** Once the server has forgotten the session, the next call leads back to the login screen. */
    @Test
    public void expiredSessionLeadsBackToLogin() {
        MainActivity main = Screens.signIn("staff", "654321");
        server.reset();
        main.findViewById(R.id.door_rel).performClick();
        // Opening the on_hand list sends a request with the old token.
        fragment(main, MainTabFixManageFragment.class).getView().findViewById(R.id.on_hand).performClick();
        // The app routes the expiry through an intent to MainActivity, which then starts the login
        // screen.
        Activity login = Screens.next(deliver(main));
        assertTrue(login instanceof LoginActivity);
        assertEquals(main.getString(R.string.login_status_change), ShadowToast.getTextOfLatestToast());
        // The login form comes back with the account name filled in.
        assertEquals("staff", Screens.text(login.findViewById(R.id.login_acc_value)).trim());
    }

    /** A screen opened above the main one (the event list) also leads back to the login screen. */
    @Test
    public void expiredSessionOnEventListLeadsBackToLogin() {
        MainActivity main = Screens.signIn("staff", "654321");
        main.findViewById(R.id.me_rel).performClick();
        fragment(main, MainTabMineFragment.class).getView().findViewById(R.id.rel_event).performClick();
        Activity events = Screens.next(main);
        // The reset comes after the event list opened, so only the segment switch below hits the
        // expired session.
        server.reset();
        ((ViewGroup) events.findViewById(R.id.segment_view)).getChildAt(1).performClick();
        // The expiry is still routed through MainActivity, and the event list is finished on the
        // way.
        assertTrue(Screens.next(deliver(main)) instanceof LoginActivity);
        assertTrue(events.isFinishing());
    }

    /** The alias is registered and stored; opened notifications pick their tab; sign-out blanks it. */
    @Test
    public void pushAliasAndOpenedNotifications() {
        MainActivity main = Screens.signIn("staff", "654321");
        // Runs posted work so the alias registration after sign-in completes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("pro_sysUser2", alias());
        ViewPager pager = main.findViewById(R.id.view_pager);
        ViewPager orders = fragment(main, MainTabFixManageFragment.class).getView().findViewById(R.id.view_pager);

        // A repair notification selects tab 1 and, inside the fix-manage fragment, its second
        // list.
        JPushInterface.openNotification(main, "{\"type\":\"repair\"}");
        deliver(main);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, orders.getCurrentItem());

        JPushInterface.openNotification(main, "{\"type\":\"event\"}");
        deliver(main);
        assertEquals(2, pager.getCurrentItem());

        main.findViewById(R.id.rel_exit_login).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming the sign-out dialog returns to login and stores an empty alias.
        dialog.findViewById(R.id.alert_right_btn).performClick();
        assertTrue(Screens.next(deliver(main)) instanceof LoginActivity);
        assertEquals("", alias());
    }

    /** An event notification opened after the user left the main screen brings it back on the mine tab. */
    @Test
    public void eventNotificationAfterLeavingOpensMineTab() {
        MainActivity main = Screens.signIn("patrol", "123456");
        // Two back presses with the queue idled between them leave the main screen before the
        // notification arrives.
        back(main);
        shadowOf(Looper.getMainLooper()).idle();
        back(main);
        JPushInterface.openNotification(main, "{\"type\":\"event\"}");
        // With the main screen gone, the notification starts a new MainActivity instead of a new
        // intent for the old one.
        MainActivity again = (MainActivity) Screens.next(main);
        assertEquals(2, ((ViewPager) again.findViewById(R.id.view_pager)).getCurrentItem());
    }

    private static void back(Activity activity) {
        // Down and up are both sent so handlers on either key action see the press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static String alias() {
        // Reads the alias from the PROMAG preferences file; null means the key was never written.
        return RuntimeEnvironment.getApplication().getSharedPreferences("PROMAG", 0).getString("JPUSH_ALIAS", null);
    }

    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /** Hands the next MainActivity intent to the running single-task MainActivity, as Android does. */
    private static MainActivity deliver(MainActivity main) {
        // One-element array so the lambda can hand the captured intent back.
        Intent[] started = new Intent[1];
        Screens.waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        // The intent must target MainActivity; any other started screen fails here.
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        // The intent goes to onNewIntent of the existing instance instead of creating a second
        // activity.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, started[0]);
        // Runs the work onNewIntent posted before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
