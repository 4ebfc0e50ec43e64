/*
 * Holds the helpers the other test classes share, writePng and idle, and checks PreviewActivity's
 * two ways in and out: a capture notification opens the preview of its file, and Delete removes
 * the file and closes the preview.
 */
package screenshot.capturescreen.chupmanhinh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import screenshot.capturescreen.chupmanhinh.common.Constant;
import screenshot.capturescreen.chupmanhinh.common.SendNotificationCapture;
import screenshot.capturescreen.chupmanhinh.main.impl.PreviewActivity;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void runTasksInline() {
        // Runs each AsyncTask's background work inline; its results still wait on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A red 40x30 PNG in the captures' folder. */
    static File writePng(String name) throws Exception {
        // Creates the folder first, so callers can write before any activity has run.
        new StorageController().createDataFolder();
        File file = new File(StorageController.getPathFolder(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static void idle() {
        // Runs every task already posted to the main looper, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenshotNotificationOpensThePreviewOfItsImage() throws Exception {
        String path = writePng("shot.png").getPath();
        // Posts the notification in the task's result, which idle() below delivers.
        new SendNotificationCapture(app).execute(path);
        idle();

        // 10000 is the id the capture notification is posted under.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(10000);
        assertEquals(app.getString(R.string.click_), shadowOf(notification).getContentTitle());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PreviewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(path, open.getStringExtra(Constant.INTENT_KEY_PATH_IMAGE));

        // The preview is built from the notification's own Intent, so the path passes through
        // unchanged.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, open).setup().get();
        ImageView image = (ImageView) preview.findViewById(R.id.imvImage);
        // 40 is writePng's width, so the shown bitmap is this file decoded.
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void deleteOnThePreviewRemovesTheFileAndClosesIt() throws Exception {
        File file = writePng("shot.png");
        Intent intent = new Intent(app, PreviewActivity.class).putExtra(Constant.INTENT_KEY_PATH_IMAGE, file.getPath());
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();

        preview.findViewById(R.id.btnDelete).performClick();
        // Lets DeleteFileTask finish and call onDeleteSuccessfully, which finishes the activity.
        idle();

        assertFalse(file.exists());
        assertTrue(preview.isFinishing());
    }
}
