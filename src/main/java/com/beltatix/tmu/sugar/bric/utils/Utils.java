package com.beltatix.tmu.sugar.bric.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.beltatix.BaseApplication;
import com.beltatix.utils.AppUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class Utils {

    /** The text, or "" for null or "". */
    public static String checkNull(String str) {
        return checkNull(str, "", "");
    }

    /** The text followed by suffix (e.g. a unit), or "" for null or "". */
    public static String checkNull(String str, String suffix) {
        return checkNull(str, suffix, "");
    }

    /**
     * The text followed by suffix, or fallback (without suffix) for null or "", e.g. ("25", "℃",
     * "暂无数据") gives "25℃" and (null, "℃", "暂无数据") gives "暂无数据".
     */
    public static String checkNull(String str, String suffix, String fallback) {
        if (str == null || str.isEmpty()) {
            return fallback;
        }
        return suffix == null ? str : str + suffix;
    }

    public static int dp2px(Context context, float dp) {
        return AppUtil.dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The bitmap as JPEG, Base64 without line breaks.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Writes the bitmap as a JPEG into the app's cache directory, lowering the quality in steps
     * of 10 until it is at most 500 KB (or the quality reaches 10). Null when it cannot be
     * written.
     */
    public static File compressImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > 500 * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File file = new File(BaseApplication.mApp.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
            return file;
        } catch (IOException e) {
            AppLog.e(e.toString());
            return null;
        }
    }

    /**
     * Turns a filled-in form into a read-only view: every input below root loses its frame, hint
     * and focus, and every text loses the arrow drawn at its end. Runs once the fields hold their
     * texts.
     */
    public static void changeViewToDetailStyle(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                changeViewToDetailStyle((ViewGroup) child);
            } else if (child instanceof EditText) {
                EditText et = (EditText) child;
                et.setEnabled(false);
                et.setFocusable(false);
                et.setHint(null);
                et.setBackground(null);
            } else if (child instanceof TextView) {
                TextView tv = (TextView) child;
                Drawable[] d = tv.getCompoundDrawables();
                tv.setCompoundDrawables(d[0], d[1], null, d[3]);
                tv.setHint(null);
            }
        }
    }

    /**
     * The date part of "yyyy-MM-dd HH:mm:ss", e.g. "2021-03-05 10:20:00" gives "2021-03-05". A
     * text without a time comes back as it is; null gives "".
     */
    public static String splitDate(String date) {
        if (date == null) {
            return "";
        }
        int space = date.indexOf(' ');
        return space > 0 ? date.substring(0, space) : date;
    }

    /**
     * Asks for the location permission unless it is held; onGranted (may be null) runs once it is.
     */
    public static void requestLocationPermission(Activity activity, Action<List<String>> onGranted) {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (AndPermission.hasPermissions(activity, permissions)) {
            if (onGranted != null) {
                onGranted.onAction(Arrays.asList(permissions));
            }
            return;
        }
        AndPermission.with(activity)
                .runtime()
                .permission(permissions)
                .onGranted(data -> {
                    if (onGranted != null) {
                        onGranted.onAction(data);
                    }
                })
                .onDenied(data -> AppLog.e("==onDenied==权限拒绝=" + data))
                .start();
    }
}
