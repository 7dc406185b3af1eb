// Stand-in for the permission helper of the zbar library: a see-through screen that asks the platform for the
// permissions PermissionUtils.request() found missing and hands the answer back to its callback.
package cn.bertsir.zbar.utils;

import android.app.Activity;
import android.os.Bundle;

public class PermissionRequestActivity extends Activity {
    static final String EXTRA_ID = "permission_request_id";
    static final String EXTRA_PERMISSIONS = "permission_request_permissions";

    private static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onResult(getIntent().getIntExtra(EXTRA_ID, 0), this);
        finish();
    }
}
