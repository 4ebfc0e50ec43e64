/*
 * Thin wrappers over the support-library permission calls, checking against the application
 * context from AppBean.
 */
package screenshot.capturescreen.chupmanhinh.common;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionController {
    private static final String FRAGMENT_DIALOG = "FRAGMENT_DIALOG";

    public static void requestPermission(Activity activity, String[] permission, int requestCode) {
            ActivityCompat.requestPermissions(activity, permission, requestCode);
    }

    /**
     * Only permission[0] is checked, so an empty array throws ArrayIndexOutOfBoundsException, and
     * AppBean must already be created.
     */
    public static boolean isNotGranted(String[] permission) {
        return ContextCompat.checkSelfPermission(AppBean.getContext(), permission[0])
                != PackageManager.PERMISSION_GRANTED;
    }
}
