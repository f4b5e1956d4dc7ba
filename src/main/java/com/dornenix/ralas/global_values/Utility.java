/*
 * Checks that both the camera and the storage permission are granted, and asks for both together
 * when one is missing.
 */
package com.dornenix.ralas.global_values;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Utility {
    public static final int MY_PERMISSIONS_REQUEST = 123;

    /** True when the camera and storage permissions the image picker needs are granted; else asks for them. */
    public static boolean checkPermission(final Context context) {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                if (context instanceof Activity) {
                    // The whole array is requested, not only the missing permission, under code
                    // 123, which reaches the activity's permission-result callback; a context that
                    // is not an Activity gets no prompt at all.
                    ActivityCompat.requestPermissions((Activity) context, permissions, MY_PERMISSIONS_REQUEST);
                }
                // Returns at the first missing permission, so the caller learns only that
                // something is missing, not which one.
                return false;
            }
        }
        return true;
    }
}
