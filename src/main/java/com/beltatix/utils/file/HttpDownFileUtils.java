package com.beltatix.utils.file;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.beltatix.utils.ALog;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file by HTTP GET into a public directory type (e.g. Environment.DIRECTORY_DOWNLOADS).
 * Before Android 10 the file goes to the shared public directory, which needs the storage
 * permission; from Android 10 on it goes to the same type under the app's external files
 * directory, which needs none. Every report reaches the listener on the main thread.
 */
public class HttpDownFileUtils {

    /** state of {@link OnFileDownListener#onFileDownStatus}: running, done, failed. */
    private static final int STATE_DOWNLOADING = 0;
    private static final int STATE_SUCCESS = 1;
    private static final int STATE_FAILURE = -1;

    private static HttpDownFileUtils instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface OnFileDownListener {
        /**
         * @param state      0 downloading, 1 done, -1 failed
         * @param result     the saved File once state is 1, else null
         * @param percent    0..100 (0 while the size is unknown)
         * @param bytesRead  bytes written so far
         * @param totalBytes size announced by the server, -1 when unknown
         */
        void onFileDownStatus(int state, Object result, int percent, long bytesRead, long totalBytes);
    }

    public static synchronized HttpDownFileUtils getInstance() {
        if (instance == null) {
            instance = new HttpDownFileUtils();
        }
        return instance;
    }

    public void downFileFromServiceToPublicDir(String url, Activity activity, String publicDirType,
                                               OnFileDownListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            download(url, activity.getExternalFilesDir(publicDirType), listener);
            return;
        }
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (AndPermission.hasPermissions(activity, permissions)) {
            download(url, Environment.getExternalStoragePublicDirectory(publicDirType), listener);
        } else {
            AndPermission.with(activity)
                    .runtime()
                    .permission(permissions)
                    .onGranted(data -> download(url,
                            Environment.getExternalStoragePublicDirectory(publicDirType), listener))
                    .onDenied(data -> {
                        Toast.makeText(activity, "请在设置中打开文件存储权限", Toast.LENGTH_SHORT).show();
                        listener.onFileDownStatus(STATE_FAILURE, null, 0, 0, -1);
                    })
                    .start();
        }
    }

    private void download(String url, File dir, OnFileDownListener listener) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            ALog.e(e);
            post(listener, STATE_FAILURE, null, 0, 0, -1);
            return;
        }
        // the app-wide client: it trusts the app's certificate and follows the host setting
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ALog.e(e);
                post(listener, STATE_FAILURE, null, 0, 0, -1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                long bytesRead = 0;
                long total = -1;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    total = body.contentLength();
                    if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
                        throw new IOException("no directory " + dir);
                    }
                    File file = new File(dir, fileName(url));
                    int lastPercent = -1;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            bytesRead += n;
                            int percent = total > 0 ? (int) (bytesRead * 100 / total) : 0;
                            // One report per whole percent, so the main thread is not flooded.
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                post(listener, STATE_DOWNLOADING, null, percent, bytesRead, total);
                            }
                        }
                    }
                    post(listener, STATE_SUCCESS, file, 100, bytesRead, total);
                } catch (IOException e) {
                    ALog.e(e);
                    post(listener, STATE_FAILURE, null, 0, bytesRead, total);
                }
            }
        });
    }

    private void post(OnFileDownListener listener, int state, Object result, int percent, long bytesRead, long total) {
        mainHandler.post(() -> listener.onFileDownStatus(state, result, percent, bytesRead, total));
    }

    /**
     * Last path segment of the URL, e.g. ".../files/contract_12.pdf?t=1" gives "contract_12.pdf";
     * a URL without one gives "download_<time>".
     */
    private static String fileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name != null) {
            name = new File(name).getName();
        }
        return TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)
                ? "download_" + System.currentTimeMillis() : name;
    }
}
