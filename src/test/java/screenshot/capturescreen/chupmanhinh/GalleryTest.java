/*
 * Fills the captures folder with a red PNG, an empty MP4 and a text file, opens the gallery and
 * lets its load finish, then checks what the grid lists and how selection, Delete, Delete all and
 * a row tap act on the folder.
 */
package screenshot.capturescreen.chupmanhinh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static screenshot.capturescreen.chupmanhinh.PreviewTest.idle;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import screenshot.capturescreen.chupmanhinh.adapter.ThumbnailAdapter;
import screenshot.capturescreen.chupmanhinh.common.Constant;
import screenshot.capturescreen.chupmanhinh.main.impl.MainActivity;
import screenshot.capturescreen.chupmanhinh.main.impl.PreviewActivity;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private File photo;
    private File video;
    private MainActivity gallery;

    @Before
    public void openGalleryOnAPhotoAVideoAndAText() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        photo = PreviewTest.writePng("photo.png");
        video = new File(StorageController.getPathFolder(), "video.mp4");
        // An empty file is enough for the folder load to list it.
        assertTrue(video.createNewFile());
        // A file of another type, which the grid must leave out.
        assertTrue(new File(StorageController.getPathFolder(), "notes.txt").createNewFile());
        gallery = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the load that onResume started post its list.
        idle();
    }

    private View row(File file) {
        RecyclerView list = (RecyclerView) gallery.findViewById(R.id.rvPhotos);
        // Lays the list out at 320x470 by hand, since RecyclerView binds rows only in layout;
        // without it findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
        ThumbnailAdapter adapter = (ThumbnailAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Found by path, so the test doesn't depend on the order the load lists files in.
            if (adapter.getList().get(i).getCaptureImagePath().equals(file.getPath())) {
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError(file + " is not listed");
    }

    private void click(View view, int id) {
        view.findViewById(id).performClick();
        // Lets the click's delete task and the reload it triggers finish.
        idle();
    }

    private String[] folder() {
        String[] names = new File(StorageController.getPathFolder()).list();
        // File.list gives no fixed order, so names are sorted before comparing.
        Arrays.sort(names);
        return names;
    }

    @Test
    public void showsThePhotosAndVideosButNoOtherFile() {
        // 2 counts the PNG and the MP4; notes.txt is not listed.
        assertEquals(2, ((RecyclerView) gallery.findViewById(R.id.rvPhotos)).getAdapter().getItemCount());
        assertEquals(View.GONE, row(photo).findViewById(R.id.video_view).getVisibility());
        assertEquals(View.VISIBLE, row(video).findViewById(R.id.video_view).getVisibility());
    }

    @Test
    public void deleteRemovesOnlyTheCheckedRow() {
        // Checks only the video row, so Delete must remove the MP4 alone.
        click(row(video), R.id.cbSelected);
        click(gallery.getWindow().getDecorView(), R.id.btnDelete);
        assertEquals(Arrays.asList("notes.txt", "photo.png"), Arrays.asList(folder()));
        assertEquals(1, ((RecyclerView) gallery.findViewById(R.id.rvPhotos)).getAdapter().getItemCount());
    }

    @Test
    public void selectAllThenUncheckingARowKeepsThatRowOnDelete() {
        View decor = gallery.getWindow().getDecorView();
        click(decor, R.id.cbSelectAll);
        click(row(photo), R.id.cbSelected);
        // Unchecking one row after select all clears the header box through the adapter's
        // notification.
        assertFalse(((CheckBox) decor.findViewById(R.id.cbSelectAll)).isChecked());
        click(decor, R.id.btnDelete);
        // Select all then unchecking the photo leaves only the video selected.
        assertEquals(Arrays.asList("notes.txt", "photo.png"), Arrays.asList(folder()));
    }

    @Test
    public void deleteAllEmptiesTheFolder() {
        click(gallery.getWindow().getDecorView(), R.id.btnDeleteAll);
        // Even notes.txt, which the grid never listed, is gone.
        assertEquals(0, folder().length);
    }

    @Test
    public void tappingARowOpensItsPreview() {
        // A plain click on a row opens the preview with that file's path.
        row(photo).performClick();
        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(photo.getPath(), opened.getStringExtra(Constant.INTENT_KEY_PATH_IMAGE));
    }
}
