/*
 * Shows a push notification built from the worker's input data. doWork starts a Glide bitmap load
 * of the "icon" value and returns success at once. Whichever Glide callback fires later builds the
 * notification from "title", "body" and "uuid", with or without the bitmap. Tapping the
 * notification opens the app activity, which carries the push uuid.
 */
package com.quameza.greenbooster.model.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.quameza.greenbooster.R;
import com.quameza.greenbooster.ui.AppActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class PushSenderWorker extends Worker {
    /**
     * The id is fixed, so a new push replaces the one already shown rather than stacking.
     */
    public static int NOTIFICATION_ID = 3548;
    /**
     * Extra key under which the tapped notification's uuid reaches the activity.
     */
    public static String KEY_NOTIFICATION_UUID = "notificationUuid";

    public PushSenderWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Glide.with(getApplicationContext())
                .asBitmap()
                .load(getInputData().getString("icon"))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                        sendNotification(getInputData().getString("title"), getInputData().getString("body"), resource, getInputData().getString("uuid"));
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // A failed icon load still yields a notification, only without a large
                        // icon.
                        sendNotification(getInputData().getString("title"), getInputData().getString("body"), null, getInputData().getString("uuid"));
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });

        return Result.success();
    }

    private void sendNotification(String messageTitle, String messageBody, Bitmap icon, String uuid) {
        Intent startup = AppActivity.Companion.getIntent(getApplicationContext(), null, "srv_push");
        startup.putExtra(KEY_NOTIFICATION_UUID, uuid);
        // A unique action per call makes each Intent differ under Intent.filterEquals.
        // PendingIntent.getActivity, with the same request code 0 and no flags, then creates a new
        // PendingIntent instead of returning the earlier one with its old uuid extra.
        startup.setAction("" + System.currentTimeMillis());
        // Needed to start an activity from a context that is not an activity.
        startup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0 /* Request code */, startup, 0);

        // The package name serves as both channel id and channel name.
        String channelId = getApplicationContext().getPackageName();
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                .setSmallIcon(R.drawable.ic_rocket_mini)
                .setLargeIcon(icon)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O on. Creating one with an existing id updates it
        // rather than adding a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, getApplicationContext().getPackageName(), NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        if (notificationManager != null) {
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }
    }
}
