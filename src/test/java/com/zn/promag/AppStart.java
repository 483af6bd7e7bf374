package com.zn.promag;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The README's start: the launcher activity from the manifest, against the stand-in server, up to
 * the screen the splash leads to, printed with its visible text. An example, not a test (Surefire
 * runs it only when asked: mvn test -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Screens.server();
        Activity splash = Screens.launch();
        print(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        print(Screens.next(splash));
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        System.out.println(Screens.text(activity.getWindow().getDecorView()));
    }
}
