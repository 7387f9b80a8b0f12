/*
 * Resolves the launcher activity from the package manager, idles the main looper in real time
 * until the splash finishes, and then builds MainActivity from the intent the splash started. It
 * waits for each circle image to load and draws the window into target/screen.png. NATIVE graphics
 * mode makes that drawing produce real pixels. The second test checks that backing out and
 * destroying the splash before the delay starts nothing.
 */
package com.selrolin.happybirthdayimagewishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts the app as Android would; the README's start command runs this class. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashActivityTest {

    /** Runs the main looper until Glide has set the image's drawable. */
    static void assertLoads(ImageView image) throws InterruptedException {
        // The wait is capped at 200 rounds of 25 ms, about 5 s. Sleeping lets Glide decode off the
        // main thread, and idle then delivers the result it posts back.
        for (int wait = 0; wait < 200 && image.getDrawable() == null; wait++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
    }

    @Test
    public void launcherOpensTheMainScreenAfterFiveSecondsAndSavesItAsPng() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, so the test follows whichever activity is
        // declared as the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        long started = System.currentTimeMillis();
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The wait is capped at 200 rounds of 50 ms, about 10 s. The check below then requires at
        // least 5000 ms of wall time between start and finish.
        for (int wait = 0; wait < 200 && !splash.isFinishing(); wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(splash.isFinishing());
        assertTrue(System.currentTimeMillis() - started >= 5000);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        for (int circle : new int[] {R.id.profile_image, R.id.profile_image1, R.id.profile_image2, R.id.profile_image3,
                R.id.profile_image4, R.id.profile_image5, R.id.profile_image6, R.id.profile_image7, R.id.profile_image8,
                R.id.profile_image9, R.id.profile_image10}) {
            assertLoads(main.findViewById(circle));
        }

        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if target does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void backBeforeFiveSecondsOpensNothing() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The activity is backed out and destroyed first, then the thread sleeps 5500 ms, past the
        // 5 s delay, so any start still scheduled would have run during idle.
        splash.get().getOnBackPressedDispatcher().onBackPressed();
        splash.pause().stop().destroy();
        Thread.sleep(5500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
