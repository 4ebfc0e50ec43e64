/*
 * Shows the capture whose path comes in the intent and deletes that file on request, closing
 * itself only when the delete succeeds.
 */
package screenshot.capturescreen.chupmanhinh.main.impl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import screenshot.capturescreen.chupmanhinh.ImageEntity;
import screenshot.capturescreen.chupmanhinh.R;
import screenshot.capturescreen.chupmanhinh.asyntask.DeleteFileTask;
import screenshot.capturescreen.chupmanhinh.common.Constant;
import screenshot.capturescreen.chupmanhinh.common.UIHelper;

/**
 * Shows one capture, given by its path under Constant.INTENT_KEY_PATH_IMAGE, and deletes it.
 */
public class PreviewActivity extends Activity implements DeleteFileTask.IFileDeleteEventListener {
    private String mPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        mPath = getIntent().getStringExtra(Constant.INTENT_KEY_PATH_IMAGE);
        ((ImageView) findViewById(R.id.imvImage)).setImageBitmap(UIHelper.getBitmapFromStorage(mPath));
        findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is wrapped as an ImageEntity for DeleteFileTask, whose outcome comes
                // back in the two callbacks below.
                new DeleteFileTask(PreviewActivity.this, PreviewActivity.this, new ImageEntity(mPath)).execute();
            }
        });
    }

    @Override
    public void onDeleteSuccessfully() {
        finish();
    }

    /**
     * A failed delete keeps the preview open and shows no message.
     */
    @Override
    public void onDeleteFailed() {
    }
}
