// Stand-in for the maker's permission SDK's checks (com.tools.permissions), which can't be had:
// hands on to the platform. hasPermissions tells whether every permission is held;
// onRequestPermissionsResult splits a request's result into granted and denied and hands each
// non-empty list to the receiver.
package com.tools.permissions.library.easypermissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.tools.permissions.library.DOPermissions;

import java.util.ArrayList;

public final class EasyPermissions {
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object receiver) {
        if (requestCode != DOPermissions.REQUEST_CODE || !(receiver instanceof DOPermissions.DOPermissionsCallbacks)) {
            return;
        }
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        DOPermissions.DOPermissionsCallbacks callbacks = (DOPermissions.DOPermissionsCallbacks) receiver;
        if (!granted.isEmpty()) {
            callbacks.onPermissionsGranted(granted);
        }
        if (!denied.isEmpty()) {
            callbacks.onPermissionsDenied(denied);
        }
    }
}
