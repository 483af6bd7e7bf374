/*
 * Covers the repair order screens: the status tabs of the order page, their paged lists, and the
 * actions that move an order between states. Setup signs in, opens the order page, reaches the
 * inner pager of tabs and waits until the first two tabs have loaded. Helpers read orders and
 * bound rows through each tab's list adapter, so tests check data rather than what is on screen. A
 * drag helper sends touch sequences to pull up for more. Counts follow from the seed: tabs 1 to 4
 * start with 4, 3, 4 and 3 orders, and all hold 14.
 */
package com.zn.promag.ui.fix_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zn.promag.R;
import com.zn.promag.Screens;
import com.zn.promag.data.DataManager;
import com.zn.promag.entitys.OrderEntity;
import com.zn.promag.ui.MainActivity;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RepairOrdersTest {

    /** The handleState each status tab shows, by pager position ("" for all). */
    static final String[] STATES = {"", "2", "3", "4", "1"};
    /**
     * The tab buttons in the same order as STATES, so LABELS[i] selects pager position i.
     */
    static final int[] LABELS = {R.id.order_all, R.id.on_hand, R.id.in_hand, R.id.handled, R.id.no_hand};

    MainActivity main;
    ViewPager pager;

    @Before
    public void setUp() {
        Screens.server();
        main = Screens.signIn("staff", "654321");
        main.findViewById(R.id.door_rel).performClick();
        // Item 1 of the main screen's pager holds the order page, whose own pager holds the five
        // tabs.
        pager = page((ViewPager) main.findViewById(R.id.view_pager), 1).getView().findViewById(R.id.view_pager);
        // Both the all tab and tab 1 are waited for, since tests read them right away.
        Screens.waitFor(() -> list(1).getAdapter().getCount() > 0 && list(0).getAdapter().getCount() > 0);
    }

    static Fragment page(ViewPager pager, int i) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    ListView list(int tab) {
        return page(pager, tab).getView().findViewById(R.id.recycle_view);
    }

    OrderEntity order(int tab, int row) {
        return (OrderEntity) list(tab).getAdapter().getItem(row);
    }

    List<Integer> ids(int tab) {
        return IntStream.range(0, list(tab).getAdapter().getCount()).mapToObj(r -> order(tab, r).getRepairId()).collect(Collectors.toList());
    }

    /** A row of the tab's list as its adapter binds it. */
    View row(int tab, int row) {
        // Passing no recycled view makes the adapter bind a fresh row, so its buttons can be
        // clicked whether or not the row is on screen.
        return list(tab).getAdapter().getView(row, null, list(tab));
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the tab's list vertically by dy pixels (negative: up, to load more). */
    public static void drag(View layout, float dy) {
        long t = SystemClock.uptimeMillis();
        // Starts low in the list for an upward drag and near the top for a downward one. For dy
        // -300 the finger goes 400, 250, 100 and lifts at 100.
        float y = dy < 0 ? 400 : 10;
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_MOVE, 2}, {MotionEvent.ACTION_UP, 2}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 50, y + dy * step[1] / 2, 0));
        }
    }

    @Test
    public void eachTabListsItsStateAndLoadsMore() {
        for (int tab = 0; tab < 5; tab++) {
            main.findViewById(LABELS[tab]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab, pager.getCurrentItem());
            assertTrue(list(tab).getAdapter().getCount() > 0);
            // The all tab is skipped by the tab > 0 test because it mixes states; every row of the
            // other tabs must carry its tab's state.
            for (int row = 0; tab > 0 && row < list(tab).getAdapter().getCount(); row++) {
                assertEquals(STATES[tab], order(tab, row).getHandleState());
            }
        }
        main.findViewById(R.id.order_all).performClick();
        View loading = ((View) list(0).getParent().getParent()).findViewById(R.id.rel_loading_layout);
        // Reselecting the all tab reloads it, and once the loading layer hides, only the first
        // page of 10 is shown.
        Screens.waitFor(() -> loading.getVisibility() == View.GONE);
        assertEquals(10, list(0).getAdapter().getCount());
        loadMoreInAll();
    }

    /** Drags the all tab's list up at its end, for its second page. */
    void loadMoreInAll() {
        // Row 9 is the last of the first page. After the drag the second page adds 4, giving 14.
        list(0).setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        drag((View) list(0).getParent(), -300);
        Screens.waitFor(() -> list(0).getAdapter().getCount() == 14);
    }

    /** A tab whose view the pager drops and builds again starts at page one and still reloads after an action. */
    @Test
    public void aRebuiltTabStartsAtPageOneAndStillReloads() {
        List<Integer> first = ids(0);
        loadMoreInAll();
        Fragment all = page(pager, 0);
        // Detaching and attaching rebuilds the fragment's view, and the list must come back at the
        // first page only.
        all.getParentFragmentManager().beginTransaction().detach(all).commitNow();
        all.getParentFragmentManager().beginTransaction().attach(all).commitNow();
        Screens.waitFor(() -> first.equals(ids(0)));
        loadMoreInAll();
        row(1, 0).findViewById(R.id.handle_ing_btn).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.alert_right_btn);
        // Starting work on an order from tab 1 must make the rebuilt all tab reload, back to 10
        // rows.
        Screens.waitFor(() -> list(0).getAdapter().getCount() == 10);
    }

    @Test
    public void emptiedTabShowsNoDataAndAStaleActionShowsTheServerMessage() {
        for (int left = 2; left >= 0; left--) {
            row(4, 0).findViewById(R.id.handle_delete_btn).performClick();
            click(ShadowDialog.getLatestDialog(), R.id.alert_right_btn);
            // A copy the lambda can capture, since the loop variable changes. The deletes leave 2,
            // 1, then 0 rows.
            int n = left;
            Screens.waitFor(() -> list(4).getAdapter().getCount() == n);
        }
        View empty = ((View) list(4).getParent().getParent()).findViewById(R.id.no_data_layout);
        Screens.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无数据\n", Screens.text(empty));

        // Refuses the first order of tab 1 directly through the data provider, so the shown list
        // is stale. Starting that order then gets the server's refusal message, and the tab keeps
        // its 4 rows.
        DataManager.getDataProvider().requestNoHandle(order(1, 0).getRepairId(), "已另行处理").blockingFirst();
        row(1, 0).findViewById(R.id.handle_ing_btn).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.alert_right_btn);
        Screens.waitFor(() -> "只有待处理的工单可以开始处理".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, list(1).getAdapter().getCount());
    }

    @Test
    public void refuseStartAndDeleteMoveOrdersBetweenTabs() {
        OrderEntity pending = order(1, 0);
        row(1, 0).findViewById(R.id.no_handle_btn).performClick();
        // Submitting the sheet with an empty reason only shows a toast.
        click(ShadowDialog.getLatestDialog(), R.id.commit);
        assertEquals("请输入拒绝原因", ShadowToast.getTextOfLatestToast());
        row(1, 0).findViewById(R.id.no_handle_btn).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.refuse_case_value)).setText("非物业维修范围");
        click(sheet, R.id.commit);
        // The refused order leaves tab 1 (4 to 3) for tab 4 (3 to 4), carrying its reason.
        Screens.waitFor(() -> list(4).getAdapter().getCount() == 4 && list(1).getAdapter().getCount() == 3);
        int at = ids(4).indexOf(pending.getRepairId());
        assertEquals("非物业维修范围", order(4, at).getRefuseDetail());

        OrderEntity next = order(1, 0);
        row(1, 0).performClick();
        OrderDetActivity det = (OrderDetActivity) Screens.next(main);
        det.findViewById(R.id.start_handle_btn).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.alert_right_btn);
        // Starting from the detail screen closes it and moves the order to tab 2, which grows from
        // 3 to 4.
        Screens.waitFor(() -> det.isFinishing() && list(2).getAdapter().getCount() == 4);
        assertTrue(ids(2).contains(next.getRepairId()) && !ids(1).contains(next.getRepairId()));

        OrderEntity done = order(3, 0);
        row(3, 0).findViewById(R.id.handle_delete_btn).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.alert_right_btn);
        Screens.waitFor(() -> list(3).getAdapter().getCount() == 3);
        assertTrue(!ids(3).contains(done.getRepairId()));
    }

    @Test
    public void detailShowsTheTimesOfItsState() {
        // What each state shows, and what it must not show.
        String[][] shown = {{}, {"拒绝\n开始处理"}, {"处理时间\n2025"}, {"处理时间\n2025", "完成时间\n2025"}, {"拒绝时间\n2025", "拒绝原因\n"}};
        String[][] hidden = {{}, {"处理时间", "完成时间", "拒绝时间"}, {"完成时间", "拒绝时间", "开始处理"}, {"拒绝时间"}, {"处理时间", "完成时间"}};
        // shown and hidden are indexed by tab. Index 0 is never read, since the loop starts at tab
        // 1.
        for (int tab = 1; tab < 5; tab++) {
            OrderEntity o = order(tab, 0);
            row(tab, 0).performClick();
            OrderDetActivity det = (OrderDetActivity) Screens.next(main);
            String text = Screens.text(det.getWindow().getDecorView());
            assertTrue(text, text.contains(o.getRepairDetail()) && text.contains(o.getRepairTime()));
            for (String s : shown[tab]) {
                assertTrue(text, text.contains(s));
            }
            for (String s : hidden[tab]) {
                assertTrue(text, !text.contains(s));
            }
            // The image URLs are comma separated. For example, "a,b" splits to 2 and fills the
            // second image, while a single URL leaves it empty.
            int photos = o.getImgUrl().split(",").length;
            assertEquals(photos > 1, det.repairImageTwo.getDrawable() != null);
            assertTrue(det.repairImageOne.getDrawable() != null);
        }
    }
}
