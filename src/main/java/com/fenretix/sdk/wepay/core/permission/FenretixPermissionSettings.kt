package com.fenretix.sdk.wepay.core.permission

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.fenretix.common.utils.function.Consumer

/**
 * The SDK's permission requests and their prompts: a refused permission is told by its group's
 * hint, and a permission refused for good sends the user to the app's system settings.
 * Java calls it through INSTANCE, with Runnable and Consumer callbacks.
 */
object FenretixPermissionSettings {

    /** Opens the app's page in the system settings, where its permissions are switched on. */
    @JvmStatic
    fun goGrant(context: Context) {
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /** Explains with message why the settings page opens, and opens it when the user agrees. */
    fun goGrant(activity: Activity, message: CharSequence?) {
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ -> goGrant(activity) }
            .show()
    }

    /** Shows message; retry runs when the user agrees to be asked again. */
    fun showAlertDialog(activity: Activity, message: CharSequence?, retry: Runnable?) {
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ -> retry?.run() }
            .show()
    }

    fun shouldShowRequestPermissionRationale(activity: Activity, permissions: List<Permission>): Boolean =
        permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it.permission) }

    /** Runs onGrant once all permissions are granted; a refusal is told by its group's hint. */
    fun checkPermission(activity: Activity, permissions: List<Permission>, onGrant: Runnable) {
        activity.fenretixRequestPermission(permissions, { onGrant.run() },
            { Toast.makeText(activity, it.denied, Toast.LENGTH_SHORT).show() },
            { goGrant(activity, it.never) })
    }

    fun checkPermission(activity: Activity, permission: Permission, onGrant: Runnable) =
        checkPermission(activity, listOf(permission), onGrant)

    /** onDenied and onNever get the group of the refused permission. */
    fun requestPermission(
        activity: Activity,
        permissions: List<Permission>,
        onGrant: Runnable?,
        onDenied: Consumer<List<PermissionGroup>>?,
        onNever: Consumer<List<PermissionGroup>>?
    ) {
        activity.fenretixRequestPermission(permissions, { onGrant?.run() },
            { onDenied?.accept(listOf(it)) }, { onNever?.accept(listOf(it)) })
    }

    fun requestPermission(
        activity: Activity,
        permission: Permission,
        onGrant: Runnable?,
        onDenied: Consumer<List<PermissionGroup>>?,
        onNever: Consumer<List<PermissionGroup>>?
    ) = requestPermission(activity, listOf(permission), onGrant, onDenied, onNever)
}
