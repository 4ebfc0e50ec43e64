package screenshot.capturescreen.chupmanhinh;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

import screenshot.capturescreen.chupmanhinh.asyntask.FileDeleteTask;
import screenshot.capturescreen.chupmanhinh.asyntask.LoadFileToFolderTask;

/**
 * Finds, lists and deletes the captured photos and videos in the Screenshots folder.
 */
public class StorageController {
    private static final String NAME_FOLDER_PARENT = "Screenshots";
    private LoadFileToFolderTask mLoadFileToFolderTask;
    private FileDeleteTask mFileDeleteTask;
    private static final String PNG = "png";
    private static final String MP4 = "mp4";

    /**
     * Create folders to store data captured in the local storage.
     */
    public boolean createDataFolder() {
        return createFolder(getPathFolder());
    }

    /**
     * A null or empty path gives false. exists() is also true when a plain file sits at that path,
     * and that counts as success.
     */
    private boolean createFolder(String folder) {
        boolean isCreate = false;
        if (!TextUtils.isEmpty(folder)) {
            File file = new File(folder);
            if (file.exists() || file.mkdirs()) {//Succeeds if the folder already exists or could be created
                isCreate = true;
            }
        }

        return isCreate;
    }

    /**
     * @return Folder for storing local photos.
     */
    public static String getPathFolder() {
        // For example "/storage/emulated/0/Screenshots"; the prefix depends on the device.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + NAME_FOLDER_PARENT;
    }

    /**
     * Get all images and videos from local storage and display.
     *
     * @param activity         instance of activity
     * @param fileLoadListener The event immediately after the callback has finished processing is the result of the async.
     */
    public void getListPhotoFromPicture(Activity activity, LoadFileToFolderTask.ILoadFileListener fileLoadListener) {
        // Each call replaces the stored task, so the cancel method reaches only the latest one.
        mLoadFileToFolderTask = new LoadFileToFolderTask(activity, fileLoadListener, getPathFolder());
        mLoadFileToFolderTask.execute();
    }

    /**
     * We are using async task to load all captured images. If we want to cancel
     * loading images and also remove the reference of objects( asynctask,
     * activity, etc.) then we can use this method so that we can remove all
     * references
     */
    public void cancelAsynTaskLoadImage() {
        // The field is nulled after cancelling, so a second call does nothing.
        if (mLoadFileToFolderTask != null && !(mLoadFileToFolderTask.isCancelled())) {
            mLoadFileToFolderTask.cancel(true);
            mLoadFileToFolderTask = null;
        }

    }

    public void cancelAsynTaskDeleteImage() {
        if (mFileDeleteTask != null && !(mFileDeleteTask.isCancelled())) {
            mFileDeleteTask.cancel(true);
            mFileDeleteTask = null;
        }

    }

    /**
     * Get all images and videos in the folder
     *
     * @param parentDirPath The path of the folder on the phone storage
     * @return All files in the folder ending in .mp4 (videos) or .png (photos).
     */
    public ArrayList<File> getImagesFromDirectory(String parentDirPath) {
        // Never returns null: a missing path, a plain file or an unreadable folder all give an
        // empty list. Only the top level is scanned, and the suffix match is case-sensitive, so
        // "a.PNG" is skipped. Order is whatever listFiles() returns.
        File parentDir = new File(parentDirPath);

        File[] files = null;
        if (parentDir.isDirectory()) {
            files = parentDir.listFiles();
        }
        ArrayList<File> inFiles;
        if (files == null) {
            inFiles = new ArrayList<>();
        } else {
            inFiles = new ArrayList<>();
            for (File file : files) {
                if (file.getName().endsWith("." + MP4) || file.getName().endsWith("." + PNG)) {
                    inFiles.add(file);
                }
            }
        }
        return inFiles;
    }

    /**
     * Delete the given photos and videos from the device storage
     */
    public void deleteAllImages(ArrayList<ImageEntity> data, FileDeleteTask.FileDeleteEventListener listener) {
        // The stored reference is replaced without cancelling any earlier delete task.
        mFileDeleteTask = new FileDeleteTask(listener, data);
        mFileDeleteTask.execute();
    }

    /**
     * Delete images in disk. For a non-empty folder only its contents are deleted.
     *
     * @param fileOrDirectory The file, or the folder containing the photos, to be deleted
     * @return true if success
     */
    public boolean deleteFile(File fileOrDirectory) {
        boolean result = true;
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isDirectory()) {
                // An empty folder is removed itself; otherwise only its entries are deleted,
                // recursing into subfolders.
                if (fileOrDirectory.list().length == 0) {
                    result = fileOrDirectory.delete();
                } else {
                    String[] files = fileOrDirectory.list();
                    for (String temp : files) {
                        File fileDelete = new File(fileOrDirectory, temp);
                        result &= deleteFile(fileDelete);
                    }
                }
            } else {
                result = fileOrDirectory.delete();
            }
        }
        return result;
    }

}
