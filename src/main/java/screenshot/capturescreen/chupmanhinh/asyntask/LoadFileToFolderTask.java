/*
 * Loads the .mp4 and .png files of one folder on a background thread and hands them to a listener
 * as entities. onPreExecute shows a progress dialog on the activity, doInBackground lists the
 * folder through StorageController and wraps each path, and onPostExecute delivers the list and
 * then dismisses the dialog.
 */
package screenshot.capturescreen.chupmanhinh.asyntask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;

import screenshot.capturescreen.chupmanhinh.ImageEntity;
import screenshot.capturescreen.chupmanhinh.R;
import screenshot.capturescreen.chupmanhinh.StorageController;

public class LoadFileToFolderTask extends AsyncTask<Void, Void, ArrayList<ImageEntity>> {

    private final String mPathFolder;
    private final Activity mActivity;
    private StorageController mStorageController;
    private final ILoadFileListener mLoadFileListener;
    private ProgressDialog mProgressDialog;

    public static interface ILoadFileListener {
        void getListFile(ArrayList<ImageEntity> data);
    }

    public LoadFileToFolderTask(Activity activity, ILoadFileListener loadFileListener, String pathFolder) {

        this.mPathFolder = pathFolder;
        this.mActivity = activity;
        this.mLoadFileListener = loadFileListener;
        mStorageController = new StorageController();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = ProgressDialog.show(mActivity, null, mActivity.getString(R.string.msg_notify_waiting), true);
    }

    @Override
    protected ArrayList<ImageEntity> doInBackground(Void... voids) {
        // getImagesFromDirectory never returns null; a path that is not a directory or cannot be
        // listed gives an empty list. Order follows listFiles, which does not sort.
        ArrayList<File> listPhoto = mStorageController.getImagesFromDirectory(mPathFolder);
        ArrayList<ImageEntity> data;
        if (listPhoto == null || listPhoto.size() == 0) {
            data = new ArrayList<>();

        } else {

            data = new ArrayList<>();
            for (int i = 0; i < listPhoto.size(); i++) {
                data.add(new ImageEntity(listPhoto.get(i).getPath()));
            }
        }
        return data;
    }

    @Override
    protected void onPostExecute(ArrayList<ImageEntity> result) {
        // The listener receives a list even when it is empty.
        mLoadFileListener.getListFile(result);
        mProgressDialog.dismiss();
    }
}
