/*
 * Shared constants: string keys for intent extras and preferences, other string tags, the .png and
 * .mp4 file extensions, and integer request codes.
 */
package screenshot.capturescreen.chupmanhinh.common;

public class Constant {
	/**
	 * Extra holding the image file path; SendNotificationCapture puts it on the Intent that opens
	 * PreviewActivity.
	 */
	public static final String INTENT_KEY_PATH_IMAGE = "INTENT_KEY_PATH_IMAGE";


	public static final String PREF_DATE_REMINDER_PRESSED = "PREF_DATE_REMINDER_PRESSED";

	public static final String PREF_RATE_CLICKED = "PREF_RATE_CLICKED";

	public static final String TOUCH = "TOUCH";

	public static final String PNG = ".png";
	public static final String CAPTURE = "CAPTURE";
	public static final String PROGRESSBAR = "PROGRESSBAR";
	public static final String RECORD = "RECORD";
	public static final String SHOW_OVERLAY_PERMISSION = "ShowOverlayPermission";

	/**
	 * Request code BaseActivity passes when asking for write-storage permission.
	 */
	public static final int REQUEST_WRITE_STORAGE_PERMISSION = 100;
	public static final String STOP_RECORD = "STOP_RECORD";
	public static final String STATUS_RECORD = "STATUS_RECORD";
	public static final String MP4 = ".mp4";
	public static final int REQUEST_PERMISSION = 1;
}
