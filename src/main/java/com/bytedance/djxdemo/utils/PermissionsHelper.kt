/*
 * Asks for external storage read and write access. It requests only the permissions not yet
 * granted and does nothing when both are already held.
 */
package com.bytedance.djxdemo.utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionsHelper {

    private val permissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    fun request(activity: Activity) {

        val list = ArrayList<String>()

        // Collects each permission whose check is not granted, so a single missing permission
        // gives a one-item request.
        permissions.forEach { permission ->
            if (ContextCompat.checkSelfPermission(
                    activity,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                list.add(permission)
            }
        }

        if (list.isNotEmpty()) {

            // The result arrives in the activity's permission callback under request code 100.
            ActivityCompat.requestPermissions(
                activity,
                list.toTypedArray(),
                100
            )

        }

    }
}
