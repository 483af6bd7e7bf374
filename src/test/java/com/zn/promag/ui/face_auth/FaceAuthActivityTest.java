/*
 * Drives the face authorisation form under Robolectric. A signed-in user opens the temporary-face
 * screen, fills it, picks options from dialogs, feeds a generated picture through the photo
 * picker's result listener, and submits. One test follows a valid entry until it appears in the
 * main list. The other walks each validation message in the order the screen raises them. The
 * static helpers tap, pick, pickPhoto and grantAll are shared with other test classes, and each
 * idles the main looper so clicks and dialogs settle before the next step.
 */
package com.zn.promag.ui.face_auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.zn.promag.R;
import com.zn.promag.Screens;
import com.zn.promag.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDateTime;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FaceAuthActivityTest {

    @Before
    public void setUp() {
        // Runs before every test, then grants the runtime permissions the screens ask for.
        Screens.server();
        grantAll();
    }

    @Test
    public void temporaryFaceIsCheckedSubmittedAndListed() throws Exception {
        MainActivity main = Screens.signIn("staff", "654321");
        main.findViewById(R.id.rel_temporary).performClick();
        // The form is started for a result, and this same intent is needed later to hand that
        // result back to the main screen.
        Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
        FaceAuthActivity face = (FaceAuthActivity) Screens.open(add);
        fill(face, "张伟", "110101199003071233", "13800138000");
        tap(face, R.id.sex_value);
        pick("男");
        tap(face, R.id.valid_days_value);
        pick("3天");
        pickPhoto(face, face.findViewById(R.id.face_font_image));
        // The delete icon shows only once the picked photo has been taken in, so the submit waits
        // for it.
        Screens.waitFor(() -> face.findViewById(R.id.face_font_del).getVisibility() == View.VISIBLE);
        tap(face, R.id.right_btn);
        pick("确定");
        Screens.waitFor(face::isFinishing);
        // Robolectric does not pass results between activities by itself, so the form's result
        // code is handed back here, after which the main list is expected to show the new face
        // first.
        shadowOf(main).receiveResult(add, shadowOf(face).getResultCode(), null);
        View list = main.findViewById(R.id.swipe_recycler_view);
        Screens.waitFor(() -> Screens.text(list).startsWith("张伟\n"));
        // The row's second line holds the start and end joined by the range sign. Swapping the
        // space for 'T' gives the ISO form LocalDateTime.parse accepts, so the three picked days
        // can be checked as an exact difference.
        String[] dates = Screens.text(list).split("\n")[1].replace(' ', 'T').split("至");
        assertEquals(LocalDateTime.parse(dates[0]).plusDays(3), LocalDateTime.parse(dates[1]));
    }

    @Test
    public void formIsCheckedInOrderThenByTheIdService() throws Exception {
        MainActivity main = Screens.signIn("staff", "654321");
        main.findViewById(R.id.rel_temporary).performClick();
        FaceAuthActivity face = (FaceAuthActivity) Screens.next(main);
        EditText remark = face.findViewById(R.id.remark_value);
        // Runs 51 times (i from 0 to 50), one past the limit, so the last insert must be refused
        // with a toast while the length and the cursor both stay at 50.
        for (int i = 0; i <= 50; i++) {
            remark.getText().insert(remark.getSelectionStart(), "备");
        }
        assertEquals("最多只能输入50个字", ShadowToast.getTextOfLatestToast());
        assertEquals(50, remark.length());
        assertEquals(50, remark.getSelectionStart());
        // Starts with an empty name, an ID number the screen rejects and a ten-digit phone, so
        // each field fails in turn as the earlier ones are corrected.
        fill(face, "", "110101199003071234", "1380013800");
        refused(face, "请输入姓名");
        set(face, R.id.nick_value, "张伟");
        refused(face, "请选择性别");
        tap(face, R.id.sex_value);
        pick("男");
        refused(face, "请输入正确的身份证号");
        set(face, R.id.id_card_value, "110101199003071233");
        refused(face, "请输入正确的手机号");
        set(face, R.id.phone_value, "");
        // After the phone is cleared, the next message is about the days, so an empty phone passes
        // where the ten-digit one did not.
        refused(face, "请选择有效天数");
        tap(face, R.id.valid_days_value);
        pick("1天");
        refused(face, "请上传人脸正面照片");
        pickPhoto(face, face.findViewById(R.id.face_font_image));
        Screens.waitFor(() -> face.findViewById(R.id.face_font_del).getVisibility() == View.VISIBLE);
        set(face, R.id.nick_value, "李娜");
        // With a photo present, the local checks pass and the remaining refusals come after submit
        // from the ID check. The same number with a different name is refused as a mismatch.
        refused(face, "身份证号与姓名不一致");
        set(face, R.id.id_card_value, "110101200001010010"); // right check digit, not registered
        refused(face, "该身份证号异常");
        set(face, R.id.id_card_value, "33010619880608321x");
        set(face, R.id.nick_value, "刘洋");
        // A lowercase x check digit with its name passes every check, so submitting now asks for
        // confirmation, which is cancelled.
        tap(face, R.id.right_btn);
        pick("取消"); // the confirmation is asked
    }

    private static void refused(Activity face, String message) {
        tap(face, R.id.right_btn);
        Screens.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void set(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Block and unit of the community picked at start, name, ID number, phone. */
    private static void fill(Activity face, String name, String id, String phone) {
        // The community field fills in after the form opens, and the building and unit pickers are
        // used only once it has text.
        Screens.waitFor(() -> ((TextView) face.findViewById(R.id.housing_value)).getText().length() > 0);
        tap(face, R.id.building_value);
        pick("2栋");
        tap(face, R.id.unit_value);
        pick("3单元");
        set(face, R.id.nick_value, name);
        set(face, R.id.id_card_value, id);
        set(face, R.id.phone_value, phone);
    }

    /** What the main screen and the pickers ask for, granted. */
    public static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
    }

    /** Clicks, then runs the main looper (ButterKnife's debounce). */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps this text in the latest dialog, once shown. */
    public static void pick(String text) {
        // A one-slot array lets the polling lambda hand the found row out, since a lambda cannot
        // assign a local variable.
        View[] row = new View[1];
        Screens.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && (row[0] = find(d.getWindow().getDecorView(), text)) != null;
        });
        row[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The instanceof test sits in the loop condition, so a view that is not a group has no
        // children to visit. The first match in depth-first order is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the photo view; in the picker opened, a picture on the device is picked. */
    public static void pickPhoto(Activity activity, View photo) throws Exception {
        Thread.sleep(800); // the picker ignores a second open within 800 ms
        photo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Asserts that the click launched the picture selector screen. That screen is never run;
        // its result is supplied below instead.
        assertEquals("com.luck.picture.lib.PictureSelectorActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        File file = File.createTempFile("photo", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setRealPath(file.getPath());
        // Calls the selector's static result listener directly with one LocalMedia pointing at the
        // file, as a real pick would deliver it.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
    }
}
