/*
 * Process-wide holder for the running Application and for the screen-capture consent result.
 * BaseActivity writes the result code, result Intent and MediaProjectionManager into the static
 * fields through the setters, and capture code reads them back later, so the values last only as
 * long as the process. ACRA crash reporting is started here with the settings in the annotation.
 */
package screenshot.capturescreen.chupmanhinh.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

import screenshot.capturescreen.chupmanhinh.R;

@ReportsCrashes(
		mailTo = "crash.reports@mail.example",
		mode = ReportingInteractionMode.TOAST,
		resToastText = R.string.crash_toast_text
)
public class AppBean extends Application {

	public static AppBean appContext;
	public static Intent mResultIntent = null;
	public static int mResultCode = 0;
	public static MediaProjectionManager mMpmngr;

	public static MediaProjectionManager getMpmngr() {
		return mMpmngr;
	}

	public static void setMpmngr(MediaProjectionManager mpmngr) {
		AppBean.mMpmngr = mpmngr;
	}

	public static Context getContext() {
		// Valid only after onCreate has set appContext; an earlier call throws
		// NullPointerException.
		return appContext.getApplicationContext();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;

		ACRA.init(this);
	}

	public static AppBean getAppBean() {
		return appContext;
	}

	public static Intent getResultIntent() {
		return mResultIntent;
	}

	public static void setResultIntent(Intent resultIntent) {
		AppBean.mResultIntent = resultIntent;
	}

	public static int getResultCode() {
		return mResultCode;
	}

	public static void setResultCode(int resultCode) {
		AppBean.mResultCode = resultCode;
	}
}
