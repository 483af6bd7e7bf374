/*
 * Tests mobile patrolling as the patrol user. A scanned point opens PatrolActivity, whose form is
 * filled and submitted, and the patrol records reached from the mine tab then show the point's
 * status. The static helpers open the records screen, wait for its loading dialog to close, find a
 * route row by its title and read a point's status icon. The picking, tapping and photo helpers
 * come from FaceAuthActivityTest, and the scan from ScanPatrolPointTest.
 */
package com.zn.promag.ui.mine.mobile_patrolling;

import static com.zn.promag.ui.face_auth.FaceAuthActivityTest.pick;
import static com.zn.promag.ui.face_auth.FaceAuthActivityTest.pickPhoto;
import static com.zn.promag.ui.face_auth.FaceAuthActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zn.promag.R;
import com.zn.promag.Screens;
import com.zn.promag.ui.MainActivity;
import com.zn.promag.ui.face_auth.FaceAuthActivityTest;
import com.zn.promag.ui.face_auth.ScanPatrolPointTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class PatrolActivityTest {

    @Before
    public void setUp() {
        Screens.server();
        FaceAuthActivityTest.grantAll();
    }

    @Test
    public void abnormalPatrolWithRemarkAndTwoPhotosIsSubmitted() throws Exception {
        MainActivity main = Screens.signIn("patrol", "123456");
        // Scanning this code from the main screen opens the patrol form for its point.
        ScanPatrolPointTest.scan(main, "znkj__102__1栋大堂");
        PatrolActivity patrol = (PatrolActivity) Screens.next(main);
        tap(patrol, R.id.tv_status);
        pick("异常");
        ((EditText) patrol.findViewById(R.id.et_describe)).setText("门禁损坏");
        RecyclerView photos = patrol.findViewById(R.id.recyclerview);
        // Each photo goes into slot i, since the add slot moves right as photos fill. A slot
        // counts as filled once its delete icon shows.
        for (int i = 0; i < 3; i++) {
            pickPhoto(patrol, photos.getChildAt(i).findViewById(R.id.iv_photo));
            View delete = photos.getChildAt(i).findViewById(R.id.iv_delete);
            Screens.waitFor(() -> delete.getVisibility() == View.VISIBLE);
        }
        assertEquals(3, photos.getChildCount()); // three at most: no add button left
        // Deleting the middle photo leaves two, and slot 2 becomes the add slot again, with its
        // delete icon GONE.
        photos.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        Screens.waitFor(() -> photos.getChildAt(2).findViewById(R.id.iv_delete).getVisibility() == View.GONE);
        tap(patrol, R.id.bt_submit);
        Screens.waitFor(patrol::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // today's records: the point patrolled, abnormal
        View route = route(open(main), "白班巡更路线：");
        // Child 1 of rel_content is the point just patrolled. Its text is the name and an hh:mm:ss
        // time, each followed by a newline.
        ViewGroup point = (ViewGroup) ((ViewGroup) route.findViewById(R.id.rel_content)).getChildAt(1);
        assertTrue(Screens.text(point).matches("1栋大堂\n\\d\\d:\\d\\d:\\d\\d\n"));
        assertEquals(R.drawable.ic_abnormal, icon(point));
    }

    @Test
    public void recordsOfAChosenDateExpandToTheirPoints() {
        PatrolRecordActivity records = open(Screens.signIn("patrol", "123456"));
        // These are yesterday's records. DatePickerDialog months start at 0, hence getMonthValue()
        // - 1 (June, 6, is passed as 5).
        LocalDate day = LocalDate.now().minusDays(1);
        tap(records, R.id.tv_select_time);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        loaded();
        // The chosen day is shown as yyyy-MM-dd, the same form LocalDate.toString gives.
        assertEquals(day.toString(), ((TextView) records.findViewById(R.id.tv_select_time)).getText().toString());
        View route = route(records, "白班巡更路线：");
        assertEquals("08:00-10:00", ((TextView) route.findViewById(R.id.tv_root_time)).getText().toString());
        ViewGroup points = route.findViewById(R.id.rel_content);
        // Points start collapsed. Tapping the route header expands them, and 400 ms of looper time
        // lets the delayed part of that run.
        assertEquals(View.GONE, points.getVisibility());
        route.findViewById(R.id.root_view).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // There are three points: two patrolled with their times and the third marked 未巡更; the
        // first is normal and the second abnormal.
        assertEquals("东门岗亭\n08:12:30\n1栋大堂\n08:31:05\n地下车库入口\n未巡更\n", Screens.text(points));
        assertEquals(R.drawable.ic_nomal, icon(points.getChildAt(0)));
        assertEquals(R.drawable.ic_abnormal, icon(points.getChildAt(1)));
    }

    /** The mine tab's patrol records entry. */
    static PatrolRecordActivity open(MainActivity main) {
        main.findViewById(R.id.me_rel).performClick();
        // The idle lets the tab switch finish before rel_patrol is looked up on main.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rel_patrol).performClick();
        PatrolRecordActivity records = (PatrolRecordActivity) Screens.next(main);
        loaded();
        return records;
    }

    /** Waits for the records asked for: their loading dialog closes. */
    static void loaded() {
        // Idling first lets the loading dialog show, so getLatestDialog gives it and not an older
        // dialog. If no dialog has appeared, loading is null and the wait throws.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        Screens.waitFor(() -> !loading.isShowing());
    }

    /** The row of the route with this title. */
    static View route(PatrolRecordActivity records, String name) {
        RecyclerView list = records.findViewById(R.id.recycler_view);
        // Only attached child rows are searched, so the route must be among the rows laid out;
        // otherwise the AssertionError below names it.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.tv_root_name)).getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** The status icon (drawable resource) of a point's row. */
    static int icon(View point) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so icons compare
        // as R.drawable ids.
        return shadowOf(((ImageView) point.findViewById(R.id.iv_status)).getDrawable()).getCreatedFromResId();
    }
}
