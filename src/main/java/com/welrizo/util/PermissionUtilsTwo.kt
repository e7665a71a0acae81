/*
 * Checks and requests the external storage read and write permissions.
 * isWriteDataPermissionGranted returns true at once on API 33 and up. Below that it returns true
 * only when both permissions are granted. showWriteDataPermissionRequest asks for both, and the
 * answer arrives in the activity's permission result callback with the given request code.
 */
package com.welrizo.util

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.app.ActivityCompat

object PermissionUtilsTwo {

    private val PERMISSIONS: Array<String> =
        if (Build.VERSION.SDK_INT >= 33) {
            arrayOf(
                READ_EXTERNAL_STORAGE,
                WRITE_EXTERNAL_STORAGE
            )
        } else {
            arrayOf(
                READ_EXTERNAL_STORAGE,
                WRITE_EXTERNAL_STORAGE
            )
        }

    /**
     * Метод для проверки внешнего хранилища,
     * для android 13 не требуется,
     * так как происходит запись в scoped storage
     */
    @JvmStatic
    fun isWriteDataPermissionGranted(context: Context?): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) return true
        // Below API 33 the context must not be null: the !! throws NullPointerException before any
        // check runs.
        val writePermission = PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(
            context!!,
            WRITE_EXTERNAL_STORAGE
        )
        val readPermission = PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(
            context,
            READ_EXTERNAL_STORAGE
        )
        return writePermission && readPermission
    }


    @JvmStatic
    fun showWriteDataPermissionRequest(activity: Activity?, requestCode: Int) {
        // A null activity throws NullPointerException. The request is made on every API level,
        // without the API 33 shortcut used by the check.
        ActivityCompat.requestPermissions(
            activity!!,
            PERMISSIONS,
            requestCode
        )
    }
}
