/*
 * Posts a big-picture notification for a saved screenshot. execute is called with the image path;
 * doInBackground records the path and loads the bitmap off the main thread, and onPostExecute,
 * back on the main thread, builds the notification only when a bitmap was loaded. Tapping it opens
 * PreviewActivity with the path as an extra and a file Uri as its data, and the notification
 * dismisses itself.
 */
package screenshot.capturescreen.chupmanhinh.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;

import java.io.File;

import screenshot.capturescreen.chupmanhinh.R;
import screenshot.capturescreen.chupmanhinh.main.impl.PreviewActivity;

public class SendNotificationCapture extends AsyncTask<String, Void, Bitmap> {
    String mFilePath;
    Context ctx;

    public SendNotificationCapture(Context context) {
        this.ctx = context;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // Saved for handleMessage, which runs later from onPostExecute; only params[0] is used.
        mFilePath = params[0];
        return UIHelper.getBitmapFromStorage(params[0]);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        // A null bitmap posts nothing; exceptions while posting are printed and dropped.
        if (result != null) {
            try {
                handleMessage(ctx, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void handleMessage(Context context, Bitmap bitmap) {
        NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
        notiStyle.bigPicture(bitmap);
        final NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        Intent intent = new Intent(ctx, PreviewActivity.class);
        intent.putExtra(Constant.INTENT_KEY_PATH_IMAGE, mFilePath);

       File file = new File(mFilePath);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "image/*");
        PendingIntent pIntent = PendingIntent.getActivity(ctx, 0, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0);
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                 .setWhen(0)
                  .setAutoCancel(true)
                .setContentTitle(ctx.getResources().getString(R.string.click_))
                .setContentText(mFilePath)
                .setContentIntent(pIntent).setStyle(notiStyle).build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Fixed id 10000, the same one SendNotificationRecord uses, so each new screenshot or
        // video notification replaces the one shown before.
        notificationManager.notify(10000, notification);
    }

}
