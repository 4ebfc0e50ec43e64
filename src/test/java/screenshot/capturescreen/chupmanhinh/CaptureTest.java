/*
 * Walks the real button-to-service path: a gallery button starts CaptureActivity, ConsentDialog
 * answers its consent request, and the service is built from the Intent the activity started.
 * Tasks run inline, storage permission is granted and consent in AppBean is cleared before each
 * test. The tests check the saved file, notification 10000 and the Intent it opens, plus the
 * cancel, denied-permission and stop-without-recording cases.
 */
package screenshot.capturescreen.chupmanhinh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static screenshot.capturescreen.chupmanhinh.PreviewTest.idle;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import java.io.File;

import device.ConsentDialog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import screenshot.capturescreen.chupmanhinh.common.AppBean;
import screenshot.capturescreen.chupmanhinh.common.Constant;
import screenshot.capturescreen.chupmanhinh.common.UIHelper;
import screenshot.capturescreen.chupmanhinh.main.impl.CaptureActivity;
import screenshot.capturescreen.chupmanhinh.main.impl.MainActivity;
import screenshot.capturescreen.chupmanhinh.main.impl.PreviewActivity;
import screenshot.capturescreen.chupmanhinh.service.CaptureService;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    private MainActivity gallery;

    @Before
    public void openGallery() {
        // Background work runs inline; results still post to the main looper, which idle() drains.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // AppBean's consent is reset through its setters; the cancelled-consent test relies on the
        // result Intent starting out null.
        AppBean.setResultCode(0);
        AppBean.setResultIntent(null);
        // Granted here so capture proceeds without a request; one test denies it again.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        gallery = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Presses the gallery's button and opens the consent activity that it starts. */
    private CaptureActivity press(int button) {
        gallery.findViewById(button).performClick();
        // The activity is built from the very Intent the button started, so it carries CAPTURE or
        // RECORD.
        return Robolectric.buildActivity(CaptureActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
    }

    private ServiceController<CaptureService> consentAndStartService(CaptureActivity capture) {
        ShadowActivity.IntentForResult consent = shadowOf(capture).getNextStartedActivityForResult();
        // Answers the consent request as allowed; CaptureActivity then finishes and starts the
        // service.
        shadowOf(capture).receiveResult(consent.intent, Activity.RESULT_OK, ConsentDialog.allow());
        assertTrue(capture.isFinishing());
        // Built from the started Intent so onStartCommand sees its action; startId 1 is the first
        // command.
        return Robolectric.buildService(CaptureService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    @Test
    public void captureSavesTheScreenAsPngAndItsNotificationOpensThePreview() {
        ServiceController<CaptureService> service = consentAndStartService(press(R.id.btnCapture));
        // Runs the posted frame callback, which saves the PNG, and the notification task's result.
        idle();

        File[] saved = new File(StorageController.getPathFolder()).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(Constant.PNG));
        Bitmap png = UIHelper.getBitmapFromStorage(saved[0].getPath());
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        // Width equal to the screen shows that the frame's row padding was cropped away.
        assertEquals(screen.widthPixels, png.getWidth());
        assertEquals(screen.heightPixels, png.getHeight());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        // 10000 is the id that both the capture and the record notifications use.
        Notification notification = shadowOf(notifications).getNotification(10000);
        assertEquals(app.getString(R.string.click_), shadowOf(notification).getContentTitle());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PreviewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(saved[0].getPath(), open.getStringExtra(Constant.INTENT_KEY_PATH_IMAGE));
    }

    @Test
    public void cancelledConsentKeepsNoResultAndStartsNothing() {
        CaptureActivity capture = press(R.id.btnCapture);
        ShadowActivity.IntentForResult consent = shadowOf(capture).getNextStartedActivityForResult();
        // A cancelled dialog returns no data Intent.
        shadowOf(capture).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);

        assertNull(AppBean.getResultIntent());
        assertNull(shadowOf(app).getNextStartedService());
        // Unlike the allowed case, the consent screen stays open.
        assertFalse(capture.isFinishing());
    }

    @Test
    public void captureWithoutStoragePermissionAsksForIt() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CaptureActivity capture = press(R.id.btnCapture);
        // Consent and service start still happen; only the permission request is checked.
        consentAndStartService(capture);

        ShadowActivity.PermissionsRequest request = shadowOf(capture).getLastRequestedPermission();
        assertEquals(Constant.REQUEST_WRITE_STORAGE_PERMISSION, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
    }

    @Test
    public void recordThenStopSavesAnMp4AndItsNotificationPlaysIt() {
        ServiceController<CaptureService> service = consentAndStartService(press(R.id.btnRecord));
        gallery.findViewById(R.id.btnStop).performClick();
        // Stop reaches the same service instance as a second command, startId 2, so stopRecord
        // finds the recorder that RECORD started.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);

        Notification notification = shadowOf(notifications).getNotification(10000);
        assertEquals(app.getString(R.string.click_video), shadowOf(notification).getContentTitle());
        Intent play = shadowOf(notification.contentIntent).getSavedIntent();
        // The notification plays the file as video/mp4 from its path in the captures folder.
        assertEquals("video/mp4", play.getType());
        String path = play.getData().getPath();
        assertEquals(StorageController.getPathFolder(), new File(path).getParent());
        assertTrue(path.endsWith(Constant.MP4));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void stopWithNoRecordingPostsNothing() {
        gallery.findViewById(R.id.btnStop).performClick();
        // A fresh service with no recorder gets STOP_RECORD.
        Robolectric.buildService(CaptureService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        // Nothing posted: the service had no recorder to finish.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
