/*
 * Builds the Screenshots folder path under external storage and creates the folder on demand.
 */
package screenshot.capturescreen.chupmanhinh.common;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class Storage {
	private static final String NAME_FOLDER_PARENT = "Screenshots";

	public static String getPathFolder() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() +
				File.separator + NAME_FOLDER_PARENT;
	}

	public static boolean createFolder() {
		boolean isCreated = false;
		if (!TextUtils.isEmpty(getPathFolder())) {
			File folder = new File(getPathFolder());
			// True when the folder already exists or mkdirs creates it, e.g. <external
			// root>/Screenshots; false otherwise.
			if (folder.exists() || folder.mkdirs()) {
				isCreated = true;
			}
		}
		return isCreated;
	}
}
