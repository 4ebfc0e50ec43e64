/*
 * Deletes either one captured file or the contents of the screenshots folder on a background
 * thread, behind an indeterminate progress dialog. The constructor chosen sets the mode: with an
 * entity, mDeleteFile is set; without one, mFolderToDelete holds the folder path and mDeleteFile
 * is null. onPreExecute shows the dialog on the activity, doInBackground deletes through
 * StorageController.deleteFile, and onPostExecute reports the outcome to the listener before
 * dismissing the dialog.
 */
package screenshot.capturescreen.chupmanhinh.asyntask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;

import screenshot.capturescreen.chupmanhinh.ImageEntity;
import screenshot.capturescreen.chupmanhinh.R;
import screenshot.capturescreen.chupmanhinh.StorageController;

public class DeleteFileTask extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = DeleteFileTask.class.getSimpleName();
    private final Activity mActivity;
    private final IFileDeleteEventListener mListener;
    private StorageController mStorageController;
    private String mFolderToDelete;
    private final ImageEntity mDeleteFile;
    private ProgressDialog mProgressDialog;

    public interface IFileDeleteEventListener {
        void onDeleteSuccessfully();

        void onDeleteFailed();
    }

    public DeleteFileTask(Activity activity, IFileDeleteEventListener listener, ImageEntity img) {
        mActivity = activity;
        mListener = listener;
        mDeleteFile = img;
        mStorageController = new StorageController();
    }

    public DeleteFileTask(Activity activity, IFileDeleteEventListener listener) {
        mActivity = activity;
        mListener = listener;
        mStorageController = new StorageController();
        // deleteFile removes only the contents of a non-empty folder; an empty folder is itself
        // removed.
        mFolderToDelete = StorageController.getPathFolder();
        mDeleteFile = null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = ProgressDialog.show(mActivity, null, mActivity.getString(R.string.msg_notify_waiting), true);

    }

    @Override
    protected Boolean doInBackground(Void... params) {

        // If there is only one object to be deleted, delete that object,
        // otherwise delete the contents of the screenshots folder
        return mDeleteFile != null ? deleteOneFile() : deleteAllImage();

    }

    @Override
    protected void onPostExecute(Boolean status) {
        try {
            if (mListener != null) {
                if (status) {
                    mListener.onDeleteSuccessfully();
                } else {
                    mListener.onDeleteFailed();
                }
            }
            mProgressDialog.dismiss();

        } finally {
            // Logged in finally, so it runs even if a listener callback throws.
            Log.i(TAG, "DeleteFileTask end onPostExecute()");
        }
    }

    /**
     * A path that no longer exists counts as success, since deleteFile starts from true and only
     * changes it for existing files.
     */
    private boolean deleteOneFile() {

        return mStorageController.deleteFile(new File(mDeleteFile.getCaptureImagePath()));
    }

    private boolean deleteAllImage() {
        return mStorageController.deleteFile(new File(mFolderToDelete));
    }

}
