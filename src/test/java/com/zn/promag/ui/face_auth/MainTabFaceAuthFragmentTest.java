/*
 * Exercises the face list tab of the main screen and the face detail screen. Each test signs in
 * and finds the tab fragment's view and its recycler view. It then drives them with touch
 * sequences on the refresh layout, swipe menus and taps. Rows are checked through the adapter
 * count and the text of bound rows. Server data comes from the seed file, changed in place by
 * direct server calls or, in one test, by a modified copy of it.
 */
package com.zn.promag.ui.face_auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zn.promag.R;
import com.zn.promag.Screens;
import com.zn.promag.StandInCalls;
import com.zn.promag.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class MainTabFaceAuthFragmentTest {

    private MainActivity main;
    private View root;
    private RecyclerView list;

    @Before
    public void setUp() {
        Screens.server();
    }

    @Test
    public void facesComeTenAPageLoadMoreStopsAtTheLastPageAndRefreshReloads() {
        open();
        // A page holds ten faces. The first load gives 10, and one pull up at the end brings 12,
        // so the second page holds the last two. Another pull at the end must not start loading,
        // and pulling down refreshes back to the first 10.
        Screens.waitFor(() -> rows() == 10);
        assertTrue(row(0).contains("何平"));
        pull(-200);
        Screens.waitFor(() -> rows() == 12);
        assertTrue(row(11).contains("张伟"));
        pull(-200);
        assertFalse(((SmartRefreshLayout) root.findViewById(R.id.swiperefresh)).isLoading());
        pull(200);
        Screens.waitFor(() -> rows() == 10);
    }

    @Test
    public void tappingAFaceShowsItsDetail() {
        open();
        Screens.waitFor(() -> rows() == 10);
        row(0);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_view).performClick();
        String detail = Screens.text(Screens.next(main).getWindow().getDecorView());
        // (?s) lets the dots match line breaks, so the pattern checks the labels and values in the
        // order they appear in the detail text.
        assertTrue(detail, detail.matches("(?s).*何平\n住址\n翠湖苑A座1单元\n授权状态\n有效\n授权类型\n临时授权\n"
                + "有效期\n[-0-9 :]+至[-0-9 :]+\n剩余天数\n6天.*"));
    }

    @Test
    public void swipingARowAndConfirmingDeletesThatFace() {
        open();
        Screens.waitFor(() -> rows() == 10);
        assertTrue(row(1).contains("冯雪"));
        ((SwipeRecyclerView) list).smoothOpenRightMenu(1);
        // Idling one second lets the smooth opening finish, so the menu button is laid out and
        // clickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View menu = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.swipe_right);
        ((ViewGroup) menu).getChildAt(0).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Screens.text(confirm.getWindow().getDecorView()).contains("确定删除该人脸授权吗？"));
        confirm.findViewById(R.id.alert_right_btn).performClick();
        Screens.waitFor(() -> rows() == 9);
        assertTrue(row(0).contains("何平") && row(1).contains("郑强"));
        // Asks the server directly with a page large enough for every face, showing the deletion
        // reached the server and not only the list.
        assertFalse(StandInCalls.call("app/face/list", "pageSize", "20").toString().contains("冯雪"));
    }

    /** A list that fails shows the network state, an empty one the no-data state; the image retries. */
    @Test
    public void failedAndEmptyListsShowTheirStateAndTheImageRetries() throws Exception {
        JsonObject seed = new JsonParser().parse(Files.readString(Paths.get("stubs/server/data.json"))).getAsJsonObject();
        // One record the app cannot read (a name that is not text).
        seed.add("faces", new JsonParser().parse("[{faceId:1,faceName:{},faceType:'0'}]"));
        Path file = Files.createTempFile("seed", ".json");
        Files.writeString(file, seed.toString());
        // The property is set only while the server starts, so this start reads the modified seed
        // and later starts read the usual file.
        System.setProperty("promag.server.data", file.toString());
        Screens.server();
        System.clearProperty("promag.server.data");
        open();
        TextView state = root.findViewById(R.id.no_data_text);
        // The unreadable record makes the list load fail, which shows the network failure text and
        // hides the list.
        Screens.waitFor(() -> "网络连接失败，请检查网络".equals(state.getText().toString()));
        assertEquals(View.GONE, list.getVisibility());

        // Once the bad record is removed, tapping the state image retries and the now empty list
        // shows the no-data text. One added face then yields a single row with the state layout
        // hidden.
        StandInCalls.call("app/face/delete", "faceId", "1");
        root.findViewById(R.id.no_data_image).performClick();
        Screens.waitFor(() -> "暂无数据".equals(state.getText().toString()));

        StandInCalls.call("app/face/add", "communityId", "1", "faceName", "张伟", "sex", "1", "faceType", "0",
                "idCardNo", "110101199003071233", "pictureUrl", "x.png");
        root.findViewById(R.id.no_data_image).performClick();
        Screens.waitFor(() -> rows() == 1);
        assertEquals(View.GONE, root.findViewById(R.id.no_data_layout).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    /** Days left are whole calendar days from today to the end date; type and state pick the texts. */
    @Test
    public void detailShowsStateTypeAndCalendarDays() {
        // The end date is four calendar days ahead at ten past midnight. Less than four full days
        // may remain, yet four days are shown, so days are counted by date.
        String text = detail("faceType:'1',faceState:'0',startDate:'2024-02-27 23:30:00',endDate:'"
                + LocalDate.now().plusDays(4) + " 00:10:00'");
        assertTrue(text, text.contains("授权状态\n有效\n授权类型\n临时授权\n") && text.contains("剩余天数\n4天"));
        text = detail("faceType:'1',faceState:'1',startDate:'2024-02-27 23:30:00',endDate:'2024-03-02 00:10:00'");
        assertTrue(text, text.contains("授权状态\n已失效\n授权类型\n临时授权\n") && text.contains("剩余天数\n0天"));
        // Type '0' is the permanent kind: the period reads as permanent and no days-left line is
        // shown.
        text = detail("faceType:'0',faceState:'0',startDate:'2024-02-27 23:30:00',endDate:'2099-12-31 23:59:59'");
        assertTrue(text, text.contains("状态\n有效\n授权类型\n永久授权\n有效期\n永久有效") && !text.contains("剩余"));
    }

    private static String detail(String json) {
        return Screens.text(Screens.open(new Intent(RuntimeEnvironment.getApplication(), FaceDetActivity.class)
                .putExtra("FaceDet", "{" + json + "}")).getWindow().getDecorView());
    }

    private void open() {
        main = Screens.signIn("staff", "654321");
        // Takes the view of the face tab fragment among the main screen's fragments, so the list
        // is looked up inside that tab only.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainTabFaceAuthFragment) {
                root = f.getView();
            }
        }
        list = root.findViewById(R.id.swipe_recycler_view);
    }

    private int rows() {
        // Counts zero until an adapter is set, so polling can start before the first load.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The text of row i, scrolled into view. */
    private String row(int i) {
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return Screens.text(list.findViewHolderForAdapterPosition(i).itemView);
    }

    /** Drags the list by dy pixels (down to refresh, up at the end to load more). */
    private void pull(int dy) {
        // Scrolls the last row into view before pulling up, or the first before pulling down, so
        // the drag starts at the edge the gesture needs.
        row(dy < 0 ? rows() - 1 : 0);
        View v = root.findViewById(R.id.swiperefresh);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Down at y 140, then five moves reaching 140 plus dy, and the up at the same point
            // because i is capped at 5. For dy -200 the finger ends at y -60, with events ten
            // milliseconds apart.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 100, 140 + dy * Math.min(i, 5) / 5f, 0));
        }
    }
}
