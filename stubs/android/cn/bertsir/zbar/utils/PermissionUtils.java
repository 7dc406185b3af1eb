// Stand-in for the permission helper of the zbar library (cn.bertsir.zbar.utils.PermissionUtils): reads the
// real permission state and asks the platform for what is missing (through PermissionRequestActivity).
package cn.bertsir.zbar.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionUtils {

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    private static final SparseArray<PermissionUtils> pending = new SparseArray<>();
    private static int nextId;

    private final Activity activity;
    private final List<String> permissions;
    private FullCallback callback;

    private PermissionUtils(Activity activity, String... permissions) {
        this.activity = activity;
        this.permissions = new ArrayList<>(Arrays.asList(permissions));
    }

    public static PermissionUtils permission(Activity activity, String... permissions) {
        return new PermissionUtils(activity, permissions);
    }

    public PermissionUtils callback(FullCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * All granted: onGranted at once. Otherwise the system asks the user and the answer comes
     * back through onGranted or onDenied.
     */
    public void request() {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (!isGranted(activity, p)) {
                denied.add(p);
            }
        }
        if (denied.isEmpty()) {
            if (callback != null) {
                callback.onGranted(new ArrayList<>(permissions));
            }
            return;
        }
        int id;
        synchronized (pending) {
            id = ++nextId;
            pending.put(id, this);
        }
        Intent intent = new Intent(activity, PermissionRequestActivity.class);
        intent.putExtra(PermissionRequestActivity.EXTRA_ID, id);
        intent.putExtra(PermissionRequestActivity.EXTRA_PERMISSIONS, denied.toArray(new String[0]));
        activity.startActivity(intent);
    }

    static void onResult(int id, Activity requester) {
        PermissionUtils request;
        synchronized (pending) {
            request = pending.get(id);
            pending.remove(id);
        }
        if (request == null || request.callback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        List<String> deniedForever = new ArrayList<>();
        for (String p : request.permissions) {
            if (isGranted(requester, p)) {
                granted.add(p);
            } else {
                denied.add(p);
                if (!requester.shouldShowRequestPermissionRationale(p)) {
                    deniedForever.add(p);
                }
            }
        }
        if (denied.isEmpty()) {
            request.callback.onGranted(granted);
        } else {
            request.callback.onDenied(deniedForever, denied);
        }
    }

    public static boolean isGranted(String... permissions) {
        Context context = appContext();
        for (String p : permissions) {
            if (!isGranted(context, p)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The running application, as the library took it without being given a context. */
    private static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
