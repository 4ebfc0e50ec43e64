/*
 * Base for activities that exist only to obtain screen-capture consent. onCreate immediately
 * launches the system consent screen. When that screen returns granted, the result code, Intent
 * and projection manager are saved in AppBean, write-storage permission is requested if missing,
 * the subclass's startServerCapture runs, and the activity finishes. A denied or cancelled dialog
 * leaves the activity open and stores nothing.
 */
package screenshot.capturescreen.chupmanhinh.common;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;

public abstract class BaseActivity extends Activity {
	private static final int REQUEST_MEDIA_PROJECTION = 1;
	private MediaProjectionManager mMpMngr;

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMpMngr = (MediaProjectionManager) getApplicationContext().
				getSystemService(Context.MEDIA_PROJECTION_SERVICE);
		startActivityForResult(mMpMngr.createScreenCaptureIntent(),
				REQUEST_MEDIA_PROJECTION);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_MEDIA_PROJECTION) {
			if (resultCode == Activity.RESULT_OK) {
				AppBean.setResultCode(resultCode);
				AppBean.setResultIntent(data);
				AppBean.setMpmngr(mMpMngr);
				checkPermissionWriteFile();
				// Subclasses start capture here and read the consent data from AppBean, which the
				// three setter calls above must already have filled in.
				startServerCapture();
				finish();
			}
		}
	}
	private void checkPermissionWriteFile() {
		// The request is made only when the permission is not granted.
		if (PermissionController.isNotGranted(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
			PermissionController.requestPermission(this, new String[]{
					Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constant.REQUEST_WRITE_STORAGE_PERMISSION);
		}
	}
	protected abstract void startServerCapture();
}
