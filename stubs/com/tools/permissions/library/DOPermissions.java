// Stand-in for the maker's permission SDK (com.tools.permissions), which can't be had: hands on to
// the platform's own runtime-permission calls. requestPermissions asks from a Fragment or from an
// Activity. The answer comes back through the caller's onRequestPermissionsResult, which hands it
// to EasyPermissions.onRequestPermissionsResult.
package com.tools.permissions.library;

import android.app.Activity;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public final class DOPermissions {
    public static final int REQUEST_CODE = 0x444f;

    private static final DOPermissions INSTANCE = new DOPermissions();

    /**
     * The caller's side of a permission request: the granted permissions and the denied ones.
     */
    public interface DOPermissionsCallbacks {
        default void onPermissionsGranted(ArrayList<String> perms) {
        }

        default void onPermissionsDenied(List<String> perms) {
        }
    }

    public static DOPermissions getInstance() {
        return INSTANCE;
    }

    public void requestPermissions(Fragment fragment, String... perms) {
        fragment.requestPermissions(perms, REQUEST_CODE);
    }

    public void requestPermissions(Activity activity, String rationale, String... perms) {
        ActivityCompat.requestPermissions(activity, perms, REQUEST_CODE);
    }
}
