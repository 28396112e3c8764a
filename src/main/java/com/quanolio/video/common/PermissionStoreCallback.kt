/*
 * Wraps a permission result handler. It forwards the granted flag, then records in preferences
 * that the store permission request has happened.
 */
package com.quanolio.video.common

import com.quanolio.video.manager.PreferenceManager

/**
 * store permission callback
 */
class PermissionStoreCallback(
    val onResult: (Boolean) -> Unit
) : (Boolean) -> Unit {

    override fun invoke(granted: Boolean) {
        onResult.invoke(granted)
        // The flag is written as true whether or not permission was granted, and only after
        // onResult has returned.
        PreferenceManager.getInstance().putBoolean("permission_store", true)
    }

}
