/*
 * Started service that hands a batch of media items to the system DownloadManager. The caller puts
 * an ArrayList of FileItem under "url_list" inside a Bundle extra named "BUNDLE". onStartCommand
 * builds a file name for each item, skips names that already exist in the public Downloads
 * directory, enqueues the rest and stops itself for that start id. onCreate decodes the app icon,
 * reads the channel id and prepares notification pieces, including a Cancel action aimed back at
 * this service. Binding is not supported.
 */
package com.allanix.instantdo;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import app.ads.FileItem;
import app.dimens.DimenIds;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadingService extends Service {

    /**
     * Created empty in onCreate; its size is logged there.
     */
    public ArrayList<FileItem> downloadList;


    /**
     * Decoded once in onCreate and used as the source for the large notification icon.
     */
    public Bitmap appIcon;
    public String channelId;

    @Override
    public void onCreate() {
        super.onCreate();
        appIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.app_icon);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        downloadList = new ArrayList<>();
        channelId = getString(R.string.notification_channel_id);

        // The Cancel action targets this service with action "CANCEL" and extras that mark where
        // the intent came from.
        Intent cancelIntent = new Intent(this, DownloadingService.class);
        cancelIntent.setAction("CANCEL");
        cancelIntent.putExtra("fromActivity", "downloadingservice");
        cancelIntent.putExtra("action", "cancel");
        cancelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent cancelPendingIntent = PendingIntent.getService(this, 0, cancelIntent, 0);

        // Tapping the notification opens Downloads, and the "downloadingservice" value fills the
        // "fromActivity" extra that Downloads reads.
        Intent notificationIntent = new Intent(this, Downloads.class);
        notificationIntent.putExtra("fromActivity", "downloadingservice");
        cancelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);


        PendingIntent notificationPendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);


        List<NotificationCompat.Action> actions = new ArrayList<>();
        Notification notification = new Notification();
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = Notification.STREAM_DEFAULT;
        notification.icon = R.drawable.app_icon;
        Bitmap largeIconImage = appIcon;

        // Scale the large icon down to the notification size limits on older versions.
        if (largeIconImage != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            Resources resources = getResources();
            int size = resources.getDimensionPixelSize(DimenIds.compat_notification_large_icon_max_width);
            int height = resources.getDimensionPixelSize(DimenIds.compat_notification_large_icon_max_height);
            if (largeIconImage.getWidth() > size || largeIconImage.getHeight() > height) {
                // The smaller ratio keeps the aspect ratio while fitting both limits, and
                // Math.max(1, …) avoids dividing by zero. For example, a 200x100 bitmap with 64x64
                // limits gives min(0.32, 0.64) = 0.32, so the result is 64x32.
                double scaleFactor = Math.min((double) size / Math.max(1, largeIconImage.getWidth()),
                        (double) height / Math.max(1, largeIconImage.getHeight()));
                // ceil keeps a very thin icon from scaling to a zero-pixel side.
                largeIconImage = Bitmap.createScaledBitmap(largeIconImage, (int) Math.ceil(largeIconImage.getWidth() * scaleFactor),
                        (int) Math.ceil(largeIconImage.getHeight() * scaleFactor), /* filter */ true);
            }
        }

        String title = getString(R.string.app_name);
        String content = "Downloading";

        builder.setContentTitle(title);
        builder.setContentText(content);

        NotificationCompat.Action cancelAction = new NotificationCompat.Action(R.drawable.selected_icon, "Cancel", cancelPendingIntent);
        actions.add(cancelAction);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;


        this.getString(R.string.downloads_directory);
        getString(R.string.downloads_directory);
        this.getString(R.string.downloads_directory);

        Log.i("SERVICECHECK", "On Create - " + String.valueOf(downloadList.size()));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        Bundle args = intent.getBundleExtra("BUNDLE");

        // The list travels as a Serializable inside the Bundle, so it comes back through
        // getSerializable and a cast.
        ArrayList<FileItem> url_list = ( ArrayList<FileItem>) args.getSerializable("url_list");
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Log.i("DOWNLOADPATH", path.toString());
        String targetPath = path.toString() + File.separator;

        for(FileItem item:url_list)
        {
            // Naming example: an item named "abc" with type 1 becomes IG_Saver_abc.mp4, and any
            // other type becomes IG_Saver_abc.jpg. Downloads lists only files with this prefix and
            // these two extensions.
            String fileName = "IG_Saver_" + item.name;

            if(item.type == 1)
            {
                fileName = fileName + ".mp4";
            }
            else
            {
                fileName = fileName + ".jpg";
            }

            File fullPath = new File(targetPath + fileName);
            // An existing file with the same name counts as already downloaded, so asking again
            // for the same item does not queue it a second time.
            if (fullPath.isFile() || fullPath.exists()) {

                Toast.makeText(getApplicationContext(), "Already Downloaded", Toast.LENGTH_SHORT).show();

            }
            else
            {
                Toast.makeText(getApplicationContext(), "Downloading Started", Toast.LENGTH_SHORT).show();
                Uri selectedUrl = Uri.parse(item.path);
                DownloadManager.Request request = new DownloadManager.Request(selectedUrl);
                // Both Wi-Fi and mobile data are allowed. The system notification stays after
                // completion, and the destination is the same Downloads directory checked above.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setTitle("SaveIG is downloading files");
                request.setVisibleInDownloadsUi(true);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
            }
        }

        // Every item is now with DownloadManager, so the service stops and is not restarted with
        // a null intent.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started use is supported; any attempt to bind throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Log.i("SERVICECHECK", "Destroyed Service");
    }

}
