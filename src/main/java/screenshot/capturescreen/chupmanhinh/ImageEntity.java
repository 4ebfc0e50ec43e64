/*
 * Immutable value holding one captured file's path, passed between the load task, the adapter and
 * the delete tasks.
 */
package screenshot.capturescreen.chupmanhinh;

public class ImageEntity {
    private final String mCaptureImagePath;

    public String getCaptureImagePath() {
        return mCaptureImagePath;
    }

    public ImageEntity(String captureImagePath) {
        super();
        this.mCaptureImagePath = captureImagePath;
    }
}
