// Stand-in for the maker's permission SDK (com.tools.permissions), which can't be had: hands on to
// the platform's own runtime-permission calls. a() is the instance; b asks from a Fragment, c from
// an Activity. The answer comes back through the caller's onRequestPermissionsResult, which hands
// it to EasyPermissions.b.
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
     * The caller's side of a permission request: j gets the granted permissions, h the denied
     * ones. j hands on to onPermissionsGranted and h to onPermissionsDenied, so an implementer
     * writes whichever pair it uses.
     */
    public interface DOPermissionsCallbacks {
        default void j(ArrayList<String> perms) {
            onPermissionsGranted(perms);
        }

        default void h(List<String> perms) {
            onPermissionsDenied(perms);
        }

        default void onPermissionsGranted(ArrayList<String> perms) {
        }

        default void onPermissionsDenied(List<String> perms) {
        }
    }

    public static DOPermissions a() {
        return INSTANCE;
    }

    public void b(Fragment fragment, String... perms) {
        fragment.requestPermissions(perms, REQUEST_CODE);
    }

    public void c(Activity activity, String rationale, String... perms) {
        ActivityCompat.requestPermissions(activity, perms, REQUEST_CODE);
    }
}
