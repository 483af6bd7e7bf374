/*
 * Follows the event list reached from the mine tab. openEvents signs in as staff, opens the list
 * and waits for its first page. The helpers then page, switch segments and open rows, each idling
 * the main looper so the RecyclerView binds what the next step needs. The pending segment leads to
 * EventHandleActivity and the handled one to EventDetailActivity. Several tests change events
 * through DataManager directly, behind the screens' backs, to set up a state or a conflict, and
 * then check what the screens show or refuse.
 */
package com.zn.promag.ui.mine.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.zn.promag.R;
import com.zn.promag.Screens;
import com.zn.promag.data.DataManager;
import com.zn.promag.entitys.EventEntity;
import com.zn.promag.ui.ImageShowAct;
import com.zn.promag.ui.MainActivity;
import com.zn.promag.ui.fix_manage.RepairOrdersTest;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    MainActivity main;
    /**
     * events and recycler are set only by openEvents, and stay null in a test that opens its
     * screen another way.
     */
    EventListActivity events;
    RecyclerView recycler;

    @Before
    public void setUp() {
        Screens.server();
        main = Screens.signIn("staff", "654321");
    }

    void openEvents() {
        main.findViewById(R.id.me_rel).performClick();
        main.findViewById(R.id.rel_event).performClick();
        events = (EventListActivity) Screens.next(main);
        recycler = events.findViewById(R.id.recycler_view);
        // The first page loads asynchronously; after this wait, rows() can be indexed.
        Screens.waitFor(() -> rows().size() > 0);
    }

    @SuppressWarnings("unchecked")
    List<EventEntity> rows() {
        // Returns the adapter's own data list, so its size follows the pages loaded, refreshes and
        // removals.
        return ((BaseQuickAdapter<EventEntity, ?>) recycler.getAdapter()).getData();
    }

    /** Scrolls to the last row, which asks for the next page. */
    void scrollToEnd() {
        // With 15 rows this scrolls to index 14. Idling lets the scroll and the load request run,
        // but the new rows arrive later, so callers wait for the new size.
        recycler.scrollToPosition(rows().size() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void segment(int i) {
        ((ViewGroup) events.findViewById(R.id.segment_view)).getChildAt(i).performClick();
        // The first row's messageState shows which segment is displayed: child 0 expects 0 and
        // child 1 expects 2, i.e. 2 * i. The wait also needs a non-empty list, so a segment with
        // no rows would never satisfy it.
        Screens.waitFor(() -> !rows().isEmpty() && rows().get(0).getMessageState() == 2 * i);
    }

    /** Taps the row and opens the screen it starts. */
    Object open(int row) {
        // A row's view holder exists only once the row is laid out, so the list scrolls there and
        // idles before the lookup; otherwise findViewHolderForAdapterPosition gives null.
        recycler.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        recycler.findViewHolderForAdapterPosition(row).itemView.performClick();
        return Screens.next(events);
    }

    @Test
    public void pendingAndHandledSegmentsPageAndOpenTheirScreens() {
        openEvents();
        // The first page holds 15 pending events and the scroll adds the last 2, making 17. Row 16
        // is the last one.
        assertEquals(15, rows().size());
        scrollToEnd();
        Screens.waitFor(() -> rows().size() == 17);
        assertTrue(open(16) instanceof EventHandleActivity);
        segment(1);
        // The handled segment lists 3 events, and its first row opens the detail screen.
        assertEquals(3, rows().size());
        assertTrue(open(0) instanceof EventDetailActivity);
    }

    @Test
    public void detailShowsTheEventAndItsPictureFullScreen() {
        openEvents();
        segment(1);
        EventDetailActivity type2 = (EventDetailActivity) open(0);
        Screens.waitFor(() -> type2.tvReportAddressValue.getText().length() > 0);
        // The first handled event has no picture, so its picture block is GONE; the event at row 2
        // has one.
        assertEquals(View.GONE, type2.llEventPicture.getVisibility());
        EventDetailActivity det = (EventDetailActivity) open(2);
        Screens.waitFor(() -> det.tvReportAddressValue.getText().length() > 0);
        String text = Screens.text(det.getWindow().getDecorView());
        // The screen text is passed as the message, so a failure shows the whole text when the
        // expected lines differ.
        assertTrue(text, text.contains("翠湖苑A座电梯厅\n上报时间\n2025-06-18 13:25:00\n处理时间\n2025-06-18 18:00:00\n处理备注\n已到现场处理完毕"));
        det.ivAddImg.performClick();
        ImageShowAct show = (ImageShowAct) Screens.next(det);
        // The viewer's title counts the pictures: 1 of 1 for this event.
        assertEquals("1 / 1", Screens.text(show.findViewById(R.id.title)).trim());
    }

    @Test
    public void handlingTheLastPendingEventClearsItsListAndTheRedDot() throws IOException {
        View redDot = main.findViewById(R.id.iv_event_red_dot);
        Screens.waitFor(() -> redDot.getVisibility() == View.VISIBLE);
        // Ids 1002 to 1017 are handled through DataManager and waited on with blockingFirst, so
        // 1001 is the only pending event when the list opens.
        for (int id = 1002; id <= 1017; id++) {
            DataManager.getDataProvider().commitHandleEvent("", "" + id, "1", "2", "", "").blockingFirst();
        }
        openEvents();
        EventHandleActivity handle = (EventHandleActivity) open(0);
        Screens.waitFor(() -> handle.tvReportAddressValue.getText().length() > 0);
        handle.etRemarkContent.setText("已清理");
        // The permissions are granted first, so the tap goes straight to the picker instead of a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        handle.ivAddImg.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PictureSelectorActivity.class.getName(),
                shadowOf(handle).getNextStartedActivity().getComponent().getClassName());
        // The picker answers its callback with the picked photo.
        File png = File.createTempFile("photo", ".png");
        // Writes a small PNG from the given base64 bytes to a temp file, so the picked path points
        // at a real image for upload.
        Files.write(png.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        LocalMedia media = new LocalMedia();
        media.setPath(png.getPath());
        // The picker's static listener is called directly, because Robolectric only records the
        // picker activity and never runs it.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        // The delete icon shows once the photo is taken in. The idle after it lets remaining
        // posted work finish before the submit.
        Screens.waitFor(() -> handle.ivImgDel.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        handle.findViewById(R.id.tv_confirm_commit).performClick();
        // Submitting must finish the handle screen, empty the pending list and hide the main
        // screen's red dot. All three are checked in one wait because they happen at different
        // times.
        Screens.waitFor(() -> handle.isFinishing() && rows().isEmpty() && redDot.getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, events.findViewById(R.id.no_data_layout).getVisibility());
        // Reading the event back checks what was stored: the remark, and an uploaded picture URL
        // ending in /files/upload1.png.
        EventEntity done = DataManager.getDataProvider().requestEventDetailInfo("1001").blockingFirst().getObject();
        assertEquals("1001 已清理", done.getMsgId() + " " + done.getRemark());
        assertTrue(done.getPictureUrl(), done.getPictureUrl().endsWith("/files/upload1.png"));
    }

    @Test
    public void refreshAfterLoadMoreStartsAgainFromPageOne() {
        openEvents();
        scrollToEnd();
        Screens.waitFor(() -> rows().size() == 17);
        recycler.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Dragging the refresh layout by 300 from the top reloads page one, so the size drops back
        // to 15. A second scroll must again reach 17, showing that paging restarted too.
        RepairOrdersTest.drag(events.findViewById(R.id.smart_refresh_layout), 300);
        Screens.waitFor(() -> rows().size() == 15);
        scrollToEnd();
        Screens.waitFor(() -> rows().size() == 17);
    }

    @Test
    public void anEventThatDidNotLoadIsNotSubmitted() {
        EventHandleActivity handle = (EventHandleActivity) Screens.open(
                new Intent(main, EventHandleActivity.class).putExtra("msgId", "9999"));
        Screens.waitFor(() -> "事件不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Submitting after the failed load is refused with 事件查询错误.
        handle.findViewById(R.id.tv_confirm_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("事件查询错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void handlingWithoutPhotoIsSubmittedAndAHandledEventIsRefused() {
        openEvents();
        EventHandleActivity first = (EventHandleActivity) open(0);
        Screens.waitFor(() -> first.tvReportAddressValue.getText().length() > 0);
        // No photo or remark is given; the submission still succeeds and closes the screen.
        first.findViewById(R.id.tv_confirm_commit).performClick();
        Screens.waitFor(first::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Row 0 is now the next pending event.
        EventHandleActivity second = (EventHandleActivity) open(0);
        Screens.waitFor(() -> second.tvReportAddressValue.getText().length() > 0);
        // The same event is marked handled through DataManager while its screen is open, so the
        // screen's submit meets an event that is already handled.
        DataManager.getDataProvider().commitHandleEvent("", rows().get(0).getMsgId(), "1", "2", "", "").blockingFirst();
        second.findViewById(R.id.tv_confirm_commit).performClick();
        Screens.waitFor(() -> "该事件已处理".equals(ShadowToast.getTextOfLatestToast()));
        // The refused screen must stay open.
        assertTrue(!second.isFinishing());
    }
}
