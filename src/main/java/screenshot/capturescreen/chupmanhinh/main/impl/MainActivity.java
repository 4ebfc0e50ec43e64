/*
 * Drives the gallery grid: onCreate makes the folder, an empty three-column grid and the button
 * handlers, and every onResume reloads the folder's files, which arrive in getListFile and reset
 * the selection. Delete works on the adapter's selection through StorageController, Delete all
 * runs a DeleteFileTask directly, and both report through callbacks that reload the list whatever
 * the outcome. Capture and Record open CaptureActivity with their action for consent, while Stop
 * goes straight to CaptureService.
 */
package screenshot.capturescreen.chupmanhinh.main.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;

import screenshot.capturescreen.chupmanhinh.ImageEntity;
import screenshot.capturescreen.chupmanhinh.R;
import screenshot.capturescreen.chupmanhinh.StorageController;
import screenshot.capturescreen.chupmanhinh.adapter.ThumbnailAdapter;
import screenshot.capturescreen.chupmanhinh.asyntask.DeleteFileTask;
import screenshot.capturescreen.chupmanhinh.asyntask.FileDeleteTask;
import screenshot.capturescreen.chupmanhinh.asyntask.LoadFileToFolderTask;
import screenshot.capturescreen.chupmanhinh.common.Constant;
import screenshot.capturescreen.chupmanhinh.service.CaptureService;

/**
 * The gallery of captures: lists, selects, opens and deletes the files of the Screenshots folder.
 */
public class MainActivity extends Activity implements ThumbnailAdapter.OnItemLongClickListener,
        LoadFileToFolderTask.ILoadFileListener, FileDeleteTask.FileDeleteEventListener,
        DeleteFileTask.IFileDeleteEventListener, View.OnClickListener {
    private StorageController mStorageController;
    private ThumbnailAdapter mAdapter;
    private CheckBox mCbSelectAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mStorageController = new StorageController();
        // The folder is made here, before the first onResume load reads it.
        mStorageController.createDataFolder();
        mAdapter = new ThumbnailAdapter(this, this);
        mAdapter.setList(new ArrayList<ImageEntity>());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rvPhotos);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(mAdapter);
        mCbSelectAll = (CheckBox) findViewById(R.id.cbSelectAll);
        mCbSelectAll.setOnClickListener(this);
        findViewById(R.id.btnDelete).setOnClickListener(this);
        findViewById(R.id.btnDeleteAll).setOnClickListener(this);
        findViewById(R.id.btnCapture).setOnClickListener(this);
        findViewById(R.id.btnRecord).setOnClickListener(this);
        findViewById(R.id.btnStop).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume brings in files added or removed elsewhere, such as a new
        // capture or a delete in PreviewActivity.
        mStorageController.getListPhotoFromPicture(this, this);
    }

    @Override
    protected void onDestroy() {
        // Only tasks started through StorageController are cancelled here; a DeleteFileTask from
        // Delete all is not.
        mStorageController.cancelAsynTaskLoadImage();
        mStorageController.cancelAsynTaskDeleteImage();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cbSelectAll:
                // Only a tap on the box selects or clears; the adapter's notifications just set it.
                if (mCbSelectAll.isChecked()) {
                    mAdapter.selectAllItem();
                } else {
                    mAdapter.clearSelected();
                }
                // Rebinds every row so each row's check box follows the new selection.
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.btnDelete:
                // Deletes only what the adapter's selection names; the outcome comes back through
                // one of the delete callbacks below, each of which reloads.
                mStorageController.deleteAllImages(mAdapter.saveSelectedState(), this);
                break;
            case R.id.btnDeleteAll:
                // Empties the whole folder, even files the grid doesn't list, as GalleryTest finds
                // it empty afterwards; the result arrives in onDeleteSuccessfully or
                // onDeleteFailed.
                new DeleteFileTask(this, this).execute();
                break;
            case R.id.btnCapture:
                startActivity(new Intent(this, CaptureActivity.class).setAction(Constant.CAPTURE));
                break;
            case R.id.btnRecord:
                startActivity(new Intent(this, CaptureActivity.class).setAction(Constant.RECORD));
                break;
            case R.id.btnStop:
                // Stop needs no consent, so it goes straight to the service, which posts nothing
                // when no recording runs.
                startService(new Intent(this, CaptureService.class).setAction(Constant.STOP_RECORD));
                break;
        }
    }

    @Override
    public void getListFile(ArrayList<ImageEntity> data) {
        // The adapter keeps the selection by position, so a new list starts with none.
        mAdapter.setList(data);
        mAdapter.clearSelected();
        mCbSelectAll.setChecked(false);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemLongClicked(int position) {
        Intent intent = new Intent(this, PreviewActivity.class);
        // position indexes the list that setList last gave the adapter.
        intent.putExtra(Constant.INTENT_KEY_PATH_IMAGE, mAdapter.getList().get(position).getCaptureImagePath());
        startActivity(intent);
    }

    @Override
    public void onNotifyUnselectedAll() {
        // setChecked doesn't fire the OnClickListener, so this only moves the header box and
        // leaves the selection as it is.
        mCbSelectAll.setChecked(false);
    }

    @Override
    public void onNotifySelectedAll() {
        mCbSelectAll.setChecked(true);
    }

    @Override
    public void onSuccessDelete() {
        // Success and failure both reload, so after a partial delete the grid still shows what is
        // on disk.
        mStorageController.getListPhotoFromPicture(this, this);
    }

    @Override
    public void onFailedDelete() {
        mStorageController.getListPhotoFromPicture(this, this);
    }

    @Override
    public void onDeleteSuccessfully() {
        mStorageController.getListPhotoFromPicture(this, this);
    }

    @Override
    public void onDeleteFailed() {
        mStorageController.getListPhotoFromPicture(this, this);
    }
}
