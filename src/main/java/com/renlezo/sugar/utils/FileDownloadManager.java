/*
 * Downloads a file into the public Downloads directory while showing progress both in a horizontal
 * progress dialog and in a notification, then offers to open the result. tryDownloadContract calls
 * createNotifications first because that method sets the notificationManager and builder fields
 * the download callback reuses, so this order must stay. Every progress, success and failure
 * update posts or cancels the same notification id, NO_3, so the download keeps a single
 * notification.
 */
package com.renlezo.sugar.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.beltatix.base.BaseActivity;
import com.beltatix.utils.file.FileUtil;
import com.beltatix.utils.file.HttpDownFileUtils;
import com.renlezo.sugar.R;

import java.io.File;

/**
 * describe: 文件下载管理类
 */
public class FileDownloadManager {

    /**
     * Channel id used both to create the channel and to build notifications on Android O and
     * later; the two uses must match.
     */
    private final String NOTIFICATION_CHANNEL_ID = "notification_id";
    private BaseActivity baseActivity;
    private ProgressDialog mProgressDialog;
    private NotificationManager notificationManager;
    /**
     * Set by createNotifications and changed by the download callback; it is null until that
     * method runs.
     */
    private Notification.Builder builder;
    /**
     * Notification id shared by every notify and cancel call for the download.
     */
    private final int NO_3 = 3;

    public FileDownloadManager(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    /**
     * 开始下载
     *
     * @param apkUrl 下载地址
     */
    public void tryDownloadContract(final String apkUrl) {
        // Each call creates a new dialog and replaces any earlier one held in this field.
        mProgressDialog = new ProgressDialog(baseActivity);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 长方形格式
        mProgressDialog.setMessage("下载中...");
        mProgressDialog.show();

        createNotifications(baseActivity, "文件下载", "下载中...");
        notificationManager.notify(NO_3, builder.build());

        // state: 0 下载中, 1 下载成功, -1 下载失败
        HttpDownFileUtils.getInstance().downFileFromServiceToPublicDir(apkUrl, baseActivity,
                Environment.DIRECTORY_DOWNLOADS, (state, result, curPos, totalCount, speed) -> {
            // In state 0, curPos is used directly as progress against a fixed maximum of 100, so
            // it is treated as a percentage. For example, curPos 42 fills both the dialog and the
            // notification bar to 42 of 100.
            if (state == 0) {
                mProgressDialog.setMax(100);
                mProgressDialog.setProgress(curPos);

                builder.setProgress(100, curPos, false);
                notificationManager.notify(NO_3, builder.build());
            } else if (state == 1) {
                // The progress notification is cancelled, then reposted with the completion text,
                // no progress bar, auto-cancel, and a tap action that opens the downloads view.
                notificationManager.cancel(NO_3);

                builder.setContentTitle("下载成功").setContentText("下载完成，点击查看文件！")
                        .setProgress(0, 0, false)
                        .setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(baseActivity, 0,
                                new Intent("android.intent.action.VIEW_DOWNLOADS"), 0));

                notificationManager.notify(NO_3, builder.build());

                mProgressDialog.dismiss();

                // The result can be a File or a Uri, and each is opened through its own FileUtil
                // call. A RuntimeException from opening is shown as a toast, and any other result
                // type gets no prompt.
                if (result instanceof File) {
                    File file = (File) result;
                    baseActivity.alertWithConfirm("文件下载成功，点击查看？", (dialog, which) -> {
                        try {
                            FileUtil.openFile(baseActivity, file);
                        } catch (RuntimeException e) {
                            baseActivity.toasty(e.getMessage());
                        }

                    });
                } else if (result instanceof Uri) {
                    Uri uri = (Uri) result;
                    baseActivity.alertWithConfirm("文件下载成功，点击查看？", (dialog, which) -> {
                        try {
                            FileUtil.openUri(baseActivity, uri);
                        } catch (RuntimeException e) {
                            baseActivity.toasty(e.getMessage());
                        }
                    });
                }
            }else if (state == -1) {
                // On failure the dialog is dismissed, the notification removed and the user asked
                // to retry.
                mProgressDialog.dismiss();
                notificationManager.cancel(NO_3);
                baseActivity.showAlert("下载失败，请重试!");
            }
        });
    }

    /**
     * Sets up the notification manager and a silent builder with the given title and body. On
     * Android O and later it first registers a high-importance channel with sound disabled,
     * because notifications there need a channel. Below O the builder has no channel, sound is
     * cleared from Lollipop on, and only default lights are used. setOnlyAlertOnce stops repeated
     * progress updates from alerting again.
     */
    public void createNotifications(Context context, String title, String body) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setSound(null, null);
            //        创建渠道
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            builder = new Notification.Builder(context, NOTIFICATION_CHANNEL_ID);//获取构建对象
            builder.setContentTitle(title);
            builder.setContentText(body);
            builder.setSmallIcon(R.mipmap.logo);
            builder.setOnlyAlertOnce(true);
        } else {
            builder = new Notification.Builder(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                builder.setSound(null, null);
            builder.setContentTitle(title);
            builder.setContentText(body);
            builder.setSmallIcon(R.mipmap.logo);
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
            builder.setOnlyAlertOnce(true);


        }
    }


}
