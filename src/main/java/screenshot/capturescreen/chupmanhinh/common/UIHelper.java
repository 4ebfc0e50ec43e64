/*
 * Decodes an image file from storage into a Bitmap, which PreviewActivity shows and the tests use
 * to read saved captures back.
 */
package screenshot.capturescreen.chupmanhinh.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class UIHelper {

    /**
     * The image file at the path as a Bitmap; null when it is missing or can't be decoded.
     */
    public static Bitmap getBitmapFromStorage(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
