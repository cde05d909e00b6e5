/*
 * Wraps the storage read and write runtime permissions for an activity.
 * CheckingPermissionIsEnabledOrNot reports whether both are held, and RequestMultiplePermission
 * asks for both. The activity then passes its permission result to onRequestPermissionsResult to
 * learn whether both were granted.
 */
package com.dorlara.beautycameraeffect;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class permission {
    Context context;
    /**
     * The request code sent with the request, which must match for onRequestPermissionsResult to
     * evaluate a result.
     */
    public static final int RequestPermissionCode = 7;
    /**
     * Last computed grant state. It is false until a matching result arrives, and it is returned
     * unchanged when the request code differs or grantResults is empty.
     */
    boolean tag;
    public permission(Context context) {
        this.context = context;
    }

    /**
     * The context given to the constructor must be an Activity, since it is cast here for the
     * request.
     */
    public void RequestMultiplePermission() {
        ActivityCompat.requestPermissions((Activity) context, new String[]
                {
                        READ_EXTERNAL_STORAGE,
                        WRITE_EXTERNAL_STORAGE
                }, RequestPermissionCode);
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RequestPermissionCode:
                if (grantResults.length > 0) {
                    // Results follow the order requested, so index 0 is read and index 1 is write.
                    boolean READ_EXTERNAL_STORAGE = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean WRITE_EXTERNAL_STORAGE = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (READ_EXTERNAL_STORAGE && WRITE_EXTERNAL_STORAGE) {
                        tag = true;
                    } else {
                        tag = false;
                    }
                }
                break;
        }
        return tag;
    }

    public boolean CheckingPermissionIsEnabledOrNot() {
        int FirstPermissionResult = ContextCompat.checkSelfPermission(context, READ_EXTERNAL_STORAGE);
        int SecondPermissionResult = ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE);
        return FirstPermissionResult == PackageManager.PERMISSION_GRANTED &&
                SecondPermissionResult == PackageManager.PERMISSION_GRANTED;
    }
}
