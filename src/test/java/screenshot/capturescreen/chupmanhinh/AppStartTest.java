/*
 * Proves the launcher activity comes up listing the single saved capture and that ACRA is
 * configured; the window picture is only written, not compared.
 */
package screenshot.capturescreen.chupmanhinh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric, on a device that holds one capture: the activity that
 * the manifest names MAIN/LAUNCHER, settled, and a picture of its window in target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherShowsTheGalleryOfCaptures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Written before launch so the first load already finds it; the 1 asserted below is this
        // file.
        PreviewTest.writePng("shot.png");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launcher Intent, so renaming or swapping the
        // launcher needs no change here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Twenty rounds of a real 50 ms sleep and 250 ms of looper time give background loading
        // about 1 s real and 5 s simulated to post its result.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }

        View window = activity.getWindow().getDecorView();
        // The decor view has its size from setup's layout pass, so the bitmap matches the window.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rvPhotos)).getAdapter().getItemCount());
        assertEquals(R.string.crash_toast_text, ACRA.getConfig().resToastText());
    }
}
