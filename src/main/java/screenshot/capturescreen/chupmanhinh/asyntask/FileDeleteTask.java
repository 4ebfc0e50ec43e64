/*
 * Deletes a list of captured files on a background thread and reports the overall outcome to a
 * listener on the UI thread. doInBackground deletes in list order, and onPostExecute maps the
 * Boolean to onSuccessDelete or onFailedDelete.
 */
package screenshot.capturescreen.chupmanhinh.asyntask;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.util.List;

import screenshot.capturescreen.chupmanhinh.ImageEntity;

public class FileDeleteTask extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = FileDeleteTask.class.getSimpleName();
    private final FileDeleteEventListener mListener;
    private final List<ImageEntity> mListFile;

    public interface FileDeleteEventListener {
        void onSuccessDelete();

        void onFailedDelete();
    }

    public FileDeleteTask(FileDeleteEventListener listener, List<ImageEntity> listFile) {
        mListener = listener;
        mListFile = listFile;
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        for (ImageEntity imageEntity : mListFile) {
            File file = new File(imageEntity.getCaptureImagePath());
            // Stops at the first failed delete, so earlier files stay deleted and later ones
            // remain; an empty list returns true.
            if (!file.delete()) {
                return false;
            }
        }
        return true;

    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        try {
            if (mListener != null) {
                if (isSuccess) {
                    mListener.onSuccessDelete();
                } else {
                    mListener.onFailedDelete();
                }
            }
        } finally {
            Log.i(TAG, "FileDeleteTask end onPostExecute()");
        }
    }

}
