/*
 * Turns incoming GCM push messages into a system notification that opens InitilizeUIData.
 * onHandleIntent runs on the IntentService worker thread and asks GoogleCloudMessaging for the
 * message type. Only ordinary messages with non-empty extras go on to handleBundle, which reads
 * desc, title and link and passes them to showNotification. The wakeful intent is released at the
 * end on every path.
 */
package com.lornetia.cricket.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.lornetia.cricket.GcmBroadcastReceiver;
import com.lornetia.cricket.InitilizeUIData;
import com.lornetia.cricket.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService extends IntentService
{

    public GcmIntentService()
    {
        super("GcmIntentService");
    }

    /**
     * A notification is shown only when both title and desc are non-empty; link is optional. Any
     * exception while reading the extras or posting is swallowed, so such a message produces no
     * notification.
     */
    private void handleBundle(Bundle extras)
    {
        try
        {
            String desc = extras.getString("desc");
            String title = extras.getString("title");
            String link = extras.getString("link");
            if(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc))
            {
                showNotification(desc, title, link);
            }
        }
        catch(Exception e)
        {
        }
    }

    private void showNotification(String msg, String title, String link)
    {
        NotificationManager mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(this, InitilizeUIData.class);
        
        // Only a non-empty link is added as an extra, so otherwise the activity finds no link key
        // at all.
        if(!TextUtils.isEmpty(link))
        {
            notificationIntent.putExtra("link", link);
        }
        
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras are
        // replaced by the newest message's link.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_cric_notification).setContentTitle(title).setStyle(new NotificationCompat.BigTextStyle().bigText(msg)).setContentText(msg);
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(true);
        builder.setOnlyAlertOnce(true);
        // The icon resource id doubles as the notification id, so each new message replaces the
        // one already shown instead of stacking.
        mNotificationManager.notify(R.drawable.ic_cric_notification, builder.build());
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        Bundle extras = intent.getExtras();
        String messageType = GoogleCloudMessaging.getInstance(this).getMessageType(intent);
        // This check governs the whole chain below; send-error and deleted types fall into empty
        // branches and are dropped.
        if(!extras.isEmpty())
        if(GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType))
        {
        } else
        if(GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType))
        {
        } else
        if(GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType))
        {
            handleBundle(extras);
        }
        // Runs whichever branch was taken, releasing the wake lock taken when the intent was
        // started even when nothing is shown.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
