/*
 * Checks the main screen's QR scan entry for patrol points. A patrol user scans a generated QR
 * picture and, for a point the server knows, lands on the patrol screen with its address and time
 * window. The scan helper builds the picture, runs the scanner screen on it and passes the
 * scanner's result back to the main screen. The other test covers a denied camera, codes that name
 * no known point, and a staff user who has no scan icon.
 */
package com.zn.promag.ui.face_auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zn.promag.R;
import com.zn.promag.Screens;
import com.zn.promag.ui.MainActivity;
import com.zn.promag.ui.mine.mobile_patrolling.PatrolActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ScanPatrolPointTest {

    @Before
    public void setUp() {
        Screens.server();
        FaceAuthActivityTest.grantAll();
    }

    @Test
    public void scanningAPatrolPointOpensThePatrolScreen() throws Exception {
        MainActivity main = Screens.signIn("patrol", "123456");
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_qr_code).getVisibility());
        // The code is a prefix, a point id and a name joined by double underscores; id 101 is one
        // the server knows.
        scan(main, "znkj__101__东门岗亭");
        Activity patrol = Screens.next(main);
        assertEquals("东门岗亭", ((TextView) patrol.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("08:00-10:00", ((TextView) patrol.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void refusedCameraOtherCodesAndNonPatrolStaff() throws Exception {
        MainActivity main = Screens.signIn("patrol", "123456");
        // the camera refused: the notice can be closed
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.iv_qr_code).performClick();
        // Answers the permission request with a denied camera result, in the extras the platform's
        // permission request returns, which brings up a notice dialog.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
        FaceAuthActivityTest.pick("取消");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        FaceAuthActivityTest.grantAll();
        // Each pair is a code and its toast: a foreign link, a code missing its name part, and an
        // unknown point id. None may start another screen.
        String[][] refused = {{"https://example.com/", "请扫描物业提供的二维码"}, {"znkj__101", "识别错误"},
                {"znkj__999__无此点", "该巡更点不存在"}};
        for (String[] code : refused) {
            scan(main, code[0]);
            Screens.waitFor(() -> code[1].equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        // Clears the app's saved preferences before signing in as a different user.
        RuntimeEnvironment.getApplication().getSharedPreferences("PROMAG", 0).edit().clear().commit();
        MainActivity staff = Screens.signIn("staff", "654321");
        assertEquals(View.GONE, staff.findViewById(R.id.iv_qr_code).getVisibility());
    }

    /** Taps the scan icon; the scanner (CaptureActivity) sees a QR picture of the text. */
    public static void scan(MainActivity main, String text) throws Exception {
        // A 240 by 240 QR matrix with UTF-8 as the character set, so the Chinese name part is
        // encoded as written.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                // Copies the matrix to pixels one by one: set modules black, the rest white.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = File.createTempFile("scan", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picture's path is put in a system property before the scanner starts, for the
        // scanner screen to read.
        System.setProperty("promag.scan.image", file.getPath());
        main.findViewById(R.id.iv_qr_code).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity scanner = Screens.open(intent);
        // The scanner's result code and intent are handed back to the main screen, as it would
        // receive them when the scanner finishes.
        shadowOf(main).receiveResult(intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }
}
