/*
 * Drives the mine tab and the about screen it opens through their taps under Robolectric. setUp
 * signs in as staff, switches to the mine tab and keeps the tab fragment's root view, which every
 * test then searches. Dialogs are read and confirmed through Robolectric's latest dialog, so each
 * confirm() acts on whichever dialog opened last. The about screen is reached through about(). Its
 * version check, download, install intent and information pages are each followed from the tap to
 * the screen or toast they end in. Downloads changes the download cursor for the one test that
 * needs a finished download.
 */
package com.zn.promag.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zn.promag.R;
import com.zn.promag.Screens;
import com.zn.promag.StandInCalls;
import com.zn.promag.event.EventRefresh;
import com.zn.promag.ui.MainActivity;
import com.zn.promag.ui.WebViewsActivity;
import com.zn.promag.ui.start.LoginActivity;
import com.zn.promag.utils.FileUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The mine tab, and the about screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class MainTabMineFragmentTest {

    private MainActivity main;
    /**
     * Root view of the MainTabMineFragment. It stays null if no such fragment is attached after
     * the tap, and then every test fails on its first lookup.
     */
    private View root;

    @Before
    public void setUp() {
        Screens.server();
        main = Screens.signIn("staff", "654321");
        // Tapping me_rel switches to the mine tab, so its fragment is among the manager's
        // fragments when the loop below runs.
        main.findViewById(R.id.me_rel).performClick();
        // The loop keeps the last match; with one mine fragment attached, that is the view of that
        // fragment.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainTabMineFragment) {
                root = f.getView();
            }
        }
    }

    @Test
    public void mineShowsTheUserClearsTheCacheAndSignsOut() throws Exception {
        View dot = root.findViewById(R.id.iv_event_red_dot);
        // The dot is shown asynchronously, so the test waits for it before checking that the
        // user's name is in the tab's text.
        Screens.waitFor(() -> dot.getVisibility() == View.VISIBLE);
        assertTrue(Screens.text(root).contains("王管家"));

        root.findViewById(R.id.rel_update_password).performClick();
        // A password change is only referred to the administrator through a dialog, which
        // confirm() closes with its right button.
        assertTrue(dialogText().contains("请联系管理员"));
        confirm();

        // This is a file of 1536 bytes in the cache folder; 1536 / 1024 = 1.5, which is why the
        // dialog must offer to clear 1.5KB.
        File cached = new File(FileUtils.createCacheFile(), "a.jpg");
        Files.write(cached.toPath(), new byte[1536]);
        root.findViewById(R.id.rel_clear_cache).performClick();
        Screens.waitFor(() -> dialogText().contains("确定清除1.5KB缓存?"));
        confirm();
        // Confirming deletes the cached file itself, not just the size shown, and then reports
        // success in a toast.
        assertFalse(cached.exists());
        assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());

        root.findViewById(R.id.rel_exit_login).performClick();
        confirm();
        // Signing out starts MainActivity again rather than the login screen. Robolectric only
        // records that intent, so the test hands it to the running activity with
        // callActivityOnNewIntent.
        Intent toMain = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(main, toMain);
        // That new intent makes main open the login screen and finish. The password field must
        // then be empty, not hold the signed-out password.
        LoginActivity login = (LoginActivity) Screens.next(main);
        assertTrue(main.isFinishing());
        assertEquals("", ((EditText) login.findViewById(R.id.login_pass_value)).getText().toString());
    }

    @Test
    public void theDotGoesWhenNoEventIsPendingAndAnEmptyCacheIsSaidSo() {
        View dot = root.findViewById(R.id.iv_event_red_dot);
        Screens.waitFor(() -> dot.getVisibility() == View.VISIBLE);
        // All 17 events, ids 1001 to 1017, are set to messageState 2 through StandInCalls, so none
        // is left pending.
        for (int id = 1001; id <= 1017; id++) {
            StandInCalls.call("app/event/handle", "msgId", "" + id, "messageState", "2");
        }
        // The tab checks the pending events again after this EventBus post; only then may the dot
        // turn INVISIBLE (not GONE).
        EventBus.getDefault().post(new EventRefresh<>(279));
        Screens.waitFor(() -> dot.getVisibility() == View.INVISIBLE);

        // Nothing was written to the cache folder in this test, so the tap gives a toast instead
        // of a confirm dialog.
        root.findViewById(R.id.rel_clear_cache).performClick();
        Screens.waitFor(() -> "暂无缓存".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Robolectric's download cursor gives the sizes through getLong only; a real one also through getInt. */
    @Implements(DownloadManager.class)
    public static class Downloads extends ShadowDownloadManager {
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            // Wraps Robolectric's cursor so that getInt on a column gives the getLong value
            // narrowed to int; every other call goes to the wrapped cursor unchanged.
            return new CursorWrapper(super.query(query)) {
                @Override
                public int getInt(int column) {
                    return (int) getLong(column);
                }
            };
        }
    }

    @Test
    @Config(shadows = Downloads.class)
    public void aNewerVersionIsDownloadedAndInstalledThroughTheFileProvider() throws Exception {
        AboutWeActivity about = about();
        about.findViewById(R.id.rel_check_new_version).performClick();
        // The release notes of V1.1.0 appear in the dialog once the version check answers, and
        // confirming starts the download.
        Screens.waitFor(() -> dialogText().contains("V1.1.0\n1. 新增移动巡更"));
        confirm();

        // The download service's part: fetch the file into the destination and report it done.
        ShadowDownloadManager.ShadowRequest request =
                shadowOf(shadowOf(about.getSystemService(DownloadManager.class)).getRequest(0));
        // Robolectric's download manager fetches nothing. The test reads the request's URI itself
        // and writes the bytes to the destination the app chose.
        File apk = new File(request.getDestination().getPath());
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.write(apk.toPath(), in.readAllBytes());
        }
        // Both sizes are set to the file length, so the cursor the app queries reports every byte
        // as downloaded.
        request.setTotalSize(apk.length());
        request.setBytesSoFar(apk.length());

        // The one-element array lets the lambda store the intent it found, for the assertions
        // after the wait.
        Intent[] install = new Intent[1];
        // (Intents started earlier, such as the main screen's permission requests, are passed over.)
        Screens.waitFor(() -> (install[0] = shadowOf(about).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        // The install intent must carry the APK MIME type and a file provider content URI. The
        // expected URI is the provider authority, then external_cache, then the image folder, then
        // the file name.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("content://com.zn.promag.fileProvider/external_cache/image/" + apk.getName(),
                install[0].getData().toString());
    }

    @Test
    public void aDownloadThatIsGoneIsReported() {
        AboutWeActivity about = about();
        about.findViewById(R.id.rel_check_new_version).performClick();
        // Any dialog mentioning V1.1.0 is taken as the update offer here.
        Screens.waitFor(() -> dialogText().contains("V1.1.0"));
        confirm();
        // Removed, say from the notification, before it ends.
        about.getSystemService(DownloadManager.class).remove(0);
        // Request 0 is removed before it completes, and the app must answer with the 下载失败 toast
        // instead of an install.
        Screens.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anEqualOrLowerVersionIsNoNewVersion() {
        AboutWeActivity about = about();
        // The installed version code is set to 2 and then to 3. Each time, the check must end in
        // the already-latest toast and not in the update dialog.
        for (long own : new long[]{2, 3}) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .getInternalMutablePackageInfo("com.zn.promag").setLongVersionCode(own);
            // The toast is reset and the looper idled first, so the wait below can only succeed on
            // a toast from this round's tap.
            ShadowToast.reset();
            shadowOf(Looper.getMainLooper()).idle();
            about.findViewById(R.id.rel_check_new_version).performClick();
            Screens.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void informationPagesOpenInTheWebScreenWithTitleAndUrl() {
        AboutWeActivity about = about();
        // Each row pairs with its title plus its infoType. Everything up to infoType= is cut from
        // the URL, so ...information?source=3&infoType=3 leaves 3, and 用户协议 + 3 gives 用户协议3. A URL
        // without that part keeps its full text, and the assertion fails.
        int[] rows = {R.id.rel_service, R.id.rel_privacy_policy, R.id.rel_new_fun_introduce};
        String[] titles = {"用户协议3", "隐私政策2", "新功能介绍5"};
        for (int i = 0; i < rows.length; i++) {
            about.findViewById(rows[i]).performClick();
            WebViewsActivity web = (WebViewsActivity) Screens.next(about);
            String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
            assertEquals(titles[i], ((TextView) web.findViewById(R.id.status_bar_title_value)).getText()
                    + url.replaceFirst(".*information\\?source=3&infoType=", ""));
            // Back must finish the web screen, so the next round starts from the about screen
            // again.
            web.findViewById(R.id.status_bar_title_back).performClick();
            assertTrue(web.isFinishing());
            // ButterKnife takes clicks again after a post to the main looper (its flag outlives the test).
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Opens the about screen from the mine tab; Screens.next gives the activity that this tap
     * started.
     */
    private AboutWeActivity about() {
        root.findViewById(R.id.rel_about_we).performClick();
        return (AboutWeActivity) Screens.next(main);
    }

    /**
     * Presses the right button of the newest dialog. A dialog must already have been shown, since
     * getLatestDialog gives null otherwise.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_right_btn).performClick();
    }

    /**
     * Gives "" while no dialog exists, so waitFor conditions can poll before the dialog appears;
     * otherwise it gives the text of the dialog's whole window.
     */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "" : Screens.text(d.getWindow().getDecorView());
    }
}
