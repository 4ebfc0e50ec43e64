/*
 * Posts a notification for a saved video. The constructor takes the file path, and showNotifi
 * builds a notification whose tap sends an ACTION_VIEW Intent for that path with type video/mp4,
 * letting the system pick a player. The notification cancels itself when tapped.
 */
package screenshot.capturescreen.chupmanhinh.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import screenshot.capturescreen.chupmanhinh.R;

public class SendNotificationRecord {
    String mFilePath;
    Context mContext;

    public SendNotificationRecord(Context ctx, String path) {
        this.mContext = ctx;
        this.mFilePath = path;
    }

    public void showNotifi() {
        final NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mFilePath));
        // Sets the same Uri again together with the video/mp4 type, so the view request resolves
        // to apps that handle MP4 video.
        intent.setDataAndType(Uri.parse(mFilePath), "video/mp4");
        PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0);
        Notification notification = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(0).setAutoCancel(true)
                .setContentTitle(mContext.getResources().getString(R.string.click_video))
                .setContentText(mFilePath).setContentIntent(pIntent).build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Shares id 10000 with SendNotificationCapture, so it replaces any screenshot notification
        // still shown.
        notificationManager.notify(10000, notification);
    }

}
