/*
 * Takes one screenshot or records the screen through a MediaProjection built from the consent held
 * in AppBean. onStartCommand dispatches on the action: CAPTURE mirrors the screen into an
 * ImageReader whose first frame onImageAvailable saves, RECORD mirrors it into a prepared
 * MediaRecorder, and STOP_RECORD, a later command to the same instance, finishes that recording.
 * The reader or recorder must exist before createVirtualDisplay, since its surface is the
 * display's target, and release tears down the display and projection kept in fields. Each
 * finished file posts a notification and stops the service.
 */
package screenshot.capturescreen.chupmanhinh.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Surface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import screenshot.capturescreen.chupmanhinh.StorageController;
import screenshot.capturescreen.chupmanhinh.common.AppBean;
import screenshot.capturescreen.chupmanhinh.common.Constant;
import screenshot.capturescreen.chupmanhinh.common.SendNotificationCapture;
import screenshot.capturescreen.chupmanhinh.common.SendNotificationRecord;

/**
 * Takes a screenshot (Constant.CAPTURE) or records the screen (Constant.RECORD until
 * Constant.STOP_RECORD) through the projection that BaseActivity's consent gave, into the
 * Screenshots folder.
 */
public class CaptureService extends Service implements ImageReader.OnImageAvailableListener {
    private static final String TAG = CaptureService.class.getSimpleName();
    /**
     * Read once; reader, recorder and display all use these sizes, so files match the screen's
     * pixels.
     */
    private DisplayMetrics mMetrics;
    private MediaProjection mMediaProjection;
    private VirtualDisplay mVirtualDisplay;
    private ImageReader mImageReader;
    private MediaRecorder mMediaRecorder;
    /**
     * Held from startRecord until stopRecord names the file in the notification.
     */
    private String mRecordPath;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mMetrics = getResources().getDisplayMetrics();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        if (Constant.CAPTURE.equals(action)) {
            // RGBA_8888 holds 4 bytes a pixel, matching the ARGB_8888 bitmap that onImageAvailable
            // copies the rows into.
            mImageReader = ImageReader.newInstance(mMetrics.widthPixels, mMetrics.heightPixels, PixelFormat.RGBA_8888, 2);
            // A null handler makes the callback run on the looper of the thread calling here.
            mImageReader.setOnImageAvailableListener(this, null);
            mVirtualDisplay = createVirtualDisplay(mImageReader.getSurface());
        } else if (Constant.RECORD.equals(action)) {
            startRecord();
        } else if (Constant.STOP_RECORD.equals(action)) {
            stopRecord();
        }
        // Not sticky: if the process is killed, the service isn't restarted to resume a capture.
        return START_NOT_STICKY;
    }

    private VirtualDisplay createVirtualDisplay(Surface surface) {
        // AppBean must already hold the manager, result code and result Intent from consent; a new
        // projection is taken on every call.
        mMediaProjection = AppBean.getMpmngr().getMediaProjection(AppBean.getResultCode(), AppBean.getResultIntent());
        // A projection refuses to create a virtual display until a callback is registered.
        mMediaProjection.registerCallback(new MediaProjection.Callback() {
        }, null);
        return mMediaProjection.createVirtualDisplay(TAG, mMetrics.widthPixels, mMetrics.heightPixels,
                mMetrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, surface, null, null);
    }

    /**
     * The first frame of the screen is saved as PNG; then the capture ends.
     */
    @Override
    public void onImageAvailable(ImageReader reader) {
        Image image = reader.acquireLatestImage();
        Image.Plane plane = image.getPlanes()[0];
        // Rows may be padded past the screen's width: copy whole rows, then crop.
        Bitmap rows = Bitmap.createBitmap(plane.getRowStride() / plane.getPixelStride(), image.getHeight(),
                Bitmap.Config.ARGB_8888);
        rows.copyPixelsFromBuffer(plane.getBuffer());
        Bitmap screen = Bitmap.createBitmap(rows, 0, 0, image.getWidth(), image.getHeight());
        // The Image goes back to the reader once its pixels are copied.
        image.close();
        String path = newFilePath(Constant.PNG);
        try (FileOutputStream out = new FileOutputStream(path)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Tearing down after the first frame makes each CAPTURE command save one file.
        release();
        new SendNotificationCapture(this).execute(path);
        stopSelf();
    }

    private void startRecord() {
        mRecordPath = newFilePath(Constant.MP4);
        mMediaRecorder = new MediaRecorder();
        // MediaRecorder needs this order: video source, output format, then encoder, size and
        // output file, all before prepare.
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mMediaRecorder.setVideoSize(mMetrics.widthPixels, mMetrics.heightPixels);
        mMediaRecorder.setOutputFile(mRecordPath);
        try {
            // On failure the recorder is dropped, so a later STOP_RECORD finds none and only stops
            // the service.
            mMediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            mMediaRecorder.release();
            mMediaRecorder = null;
            stopSelf();
            return;
        }
        // The recorder's input surface exists only after prepare, and start follows once the
        // display feeds it.
        mVirtualDisplay = createVirtualDisplay(mMediaRecorder.getSurface());
        mMediaRecorder.start();
    }

    /**
     * With no recording running, nothing is saved and nothing is posted.
     */
    private void stopRecord() {
        if (mMediaRecorder != null) {
            mMediaRecorder.stop();
            mMediaRecorder.release();
            mMediaRecorder = null;
            release();
            new SendNotificationRecord(this, mRecordPath).showNotifi();
        }
        stopSelf();
    }

    private void release() {
        // Precondition: createVirtualDisplay has run, since the display and projection fields are
        // used without null checks.
        mVirtualDisplay.release();
        if (mImageReader != null) {
            mImageReader.close();
        }
        mMediaProjection.stop();
    }

    /**
     * A time-based name with the given extension in the Screenshots folder, which is created first.
     */
    private String newFilePath(String extension) {
        new StorageController().createDataFolder();
        return StorageController.getPathFolder() + File.separator + System.currentTimeMillis() + extension;
    }
}
