package com.fenretix.sdk.wepay.core.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat

/**
 * An invisible page that asks for permissions and reports: onGrant when all are granted, else
 * onNever with the first one the user refused for good, or onDenied with the first refused one.
 */
class FenretixPermissionActivity : Activity() {

    private class Request(
        val onGrant: () -> Unit,
        val onDenied: (String) -> Unit,
        val onNever: (String) -> Unit
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permissions = intent.getStringArrayExtra(KEY_PERMISSIONS)
        if (permissions.isNullOrEmpty() || request == null) {
            finish()
            return
        }
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val req = request
        request = null
        finish()
        if (req == null) return
        val refused = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
        if (refused.isEmpty()) {
            if (permissions.contains(Permission.READ_SMS.permission)) putSmsReadFlag(this)
            req.onGrant()
            return
        }
        val never = refused.firstOrNull { !ActivityCompat.shouldShowRequestPermissionRationale(this, it) }
        if (never != null) req.onNever(never) else req.onDenied(refused.first())
    }

    companion object {
        private const val KEY_PERMISSIONS = "KEY_PERMISSIONS"
        private const val REQUEST_CODE = 0x10

        /** The one request in progress; a new request replaces it. */
        private var request: Request? = null

        fun goRequestPermission(
            context: Context,
            permissions: List<Permission>,
            onGrant: () -> Unit,
            onDenied: (String) -> Unit,
            onNever: (String) -> Unit
        ) {
            request = Request(onGrant, onDenied, onNever)
            val intent = Intent(context, FenretixPermissionActivity::class.java)
                .putExtra(KEY_PERMISSIONS, permissions.map { it.permission }.toTypedArray())
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
