/*
 * Checks and requests Android runtime permissions, and converts between manifest permission
 * strings, Permission values and PermissionGroup values. Requests first check the current grant
 * state and call onGrant right away when nothing is missing. Otherwise the missing permissions go
 * to FenretixPermissionActivity, and its denial callbacks pass manifest strings that are converted
 * into a group. On MIUI, READ_SMS also depends on a boolean flag in the "SP_SMS_PERMISSION_CONFIG"
 * preferences, which putSmsReadFlag sets and isNeedMiuiSms reads.
 */
package com.fenretix.sdk.wepay.core.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.fenretix.sdk.wepay.core.permission.Permission.*

/**
 * 检查权限.
 *
 * 如果结果为 false，则表示有一个或多个权限未授权.
 */
internal fun Context.fenretixCheckPermission(permissions: List<Permission>): Boolean {
    // Below API 23 permissions are granted at install time, so every input counts as granted.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
    // Checks every permission before combining the results, and an empty list yields true, as all
    // does on an empty list.
    return permissions.map { ContextCompat.checkSelfPermission(this, it.permission) == PackageManager.PERMISSION_GRANTED }.all { it }
}

/**
 * Request permission.
 *
 * @param [permission] The permission want to be request.
 * @param [onGrant] be called when permission has been granted.
 * @param [onDenied] be called when permission has been denied.
 * @param [onNever] be called when user configured never ask again for the permissions.
 */
internal fun Activity.fenretixRequestPermission(
  permission: Permission,
  onGrant: () -> Unit = {},
  onDenied: (PermissionGroup) -> Unit = {},
  onNever: (PermissionGroup) -> Unit = {},

  ) {

  // READ_PHONE_NUMBERS exists only from API 26, so on older devices it is treated as granted
  // without calling the system.
  val isCheckPermission = if (permission == Permission.READ_PHONE_NUMBERS && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
    true
  } else {
    // On MIUI, READ_SMS counts as missing until the preference flag is stored, even when the
    // system reports it granted.
    fenretixCheckPermission(arrayListOf(permission)) && !isNeedMiuiSms(this, permission)
  }
  if (isCheckPermission) onGrant.invoke()
  else {
    // The denial callbacks receive a manifest string; an unmapped string becomes null and then
    // PermissionGroup.DEFAULT.
    FenretixPermissionActivity.goRequestPermission(
      this,
      arrayListOf(permission),
      onGrant,
      { onDenied.invoke(it.manifestPermissionToEnum().toGroup()) },
      { onNever.invoke(it.manifestPermissionToEnum().toGroup()) }
    )
  }

}

/**
 * Request permission.
 *
 * @param [permissions] The permissions want to be request.
 * @param [onGrant] be called when all permissions has been granted.
 * @param [onDenied] be called when one or more of permissions has been denied.
 * @param [onNever] be called when user configured never ask again for the permissions.
 */
internal fun Activity.fenretixRequestPermission(
  permissions: List<Permission>,
  onGrant: () -> Unit = {},
  onDenied: (PermissionGroup) -> Unit = {},
  onNever: (PermissionGroup) -> Unit = {},
) {
  // Drops READ_PHONE_NUMBERS below API 26 and keeps the order of the rest; for example, [CAMERA,
  // READ_PHONE_NUMBERS] on API 25 becomes [CAMERA]. map is used only for its add side effect.
  val reqPermissions = mutableListOf<Permission>().apply {
    permissions.toMutableList().map {
      if (it == Permission.READ_PHONE_NUMBERS && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      } else {
        add(it)
      }
    }
  }
  // If filtering left the list empty, the check is true and onGrant runs. The MIUI check looks at
  // the unfiltered list; with no READ_SMS, firstOrNull gives null and that check is false.
  if (fenretixCheckPermission(reqPermissions)
    && !isNeedMiuiSms(this, permissions.firstOrNull { it == Permission.READ_SMS })
  ) {
    onGrant.invoke()
  } else {
    // Only the filtered list is requested, so READ_PHONE_NUMBERS never reaches the activity below
    // API 26.
    FenretixPermissionActivity.goRequestPermission(
      this,
      reqPermissions,
      onGrant,
      { onDenied.invoke(it.manifestPermissionToEnum().toGroup()) },
      { onNever.invoke(it.manifestPermissionToEnum().toGroup()) }
    )
  }
}

/**
 * 判断是否需要MIUI动态申请SMS权限, 如果是, 则进入MIUI动态申请SMS权限的流程;
 */
internal fun isNeedMiuiSms(context: Context): Boolean {
  // Unlike the overload below, this one ignores which permission is involved: it is true on any
  // MIUI ROM until the flag has been stored.
  val pref = context.getSharedPreferences("SP_SMS_PERMISSION_CONFIG", Context.MODE_PRIVATE)
  val isReadSmsPermission = pref.getBoolean("KEY_SMS_READ", false)
  return RomTrait.isMiui() && !isReadSmsPermission
}

/**
 * 判断是否需要MIUI动态申请SMS权限, 如果是, 则进入MIUI动态申请SMS权限的流程, 否则执行动态权限申请通过回调;
 */
internal fun isNeedMiuiSms(context: Context, permission: Permission?): Boolean {
  // All three must hold: the ROM is MIUI, the flag is still false, and the permission is READ_SMS.
  // A null permission fails the last test.
  val pref = context.getSharedPreferences("SP_SMS_PERMISSION_CONFIG", Context.MODE_PRIVATE)
  val isReadSmsPermission = pref.getBoolean("KEY_SMS_READ", false)
  return RomTrait.isMiui() && !isReadSmsPermission && permission?.permission == Manifest.permission.READ_SMS

}

/**
 * 将 Manifest 权限字符串转换为权限枚举.
 */
internal fun String.manifestPermissionToEnum(): Permission? = when (this) {
  // Manifest strings not listed here fall to null, which toGroup then reports as DEFAULT.
  Manifest.permission.READ_SMS -> Permission.READ_SMS
  Manifest.permission.READ_CALENDAR -> Permission.READ_CALENDAR
  Manifest.permission.READ_CALL_LOG -> Permission.READ_CALL_LOG
  Manifest.permission.ACCESS_FINE_LOCATION -> Permission.ACCESS_FINE_LOCATION
  Manifest.permission.RECEIVE_WAP_PUSH -> Permission.RECEIVE_WAP_PUSH
  Manifest.permission.BODY_SENSORS -> Permission.BODY_SENSORS
  Manifest.permission.READ_PHONE_NUMBERS -> Permission.READ_PHONE_NUMBERS
  Manifest.permission.RECEIVE_MMS -> Permission.RECEIVE_MMS
  Manifest.permission.RECEIVE_SMS -> Permission.RECEIVE_SMS
  Manifest.permission.READ_EXTERNAL_STORAGE -> Permission.READ_EXTERNAL_STORAGE
  Manifest.permission.ACCESS_COARSE_LOCATION -> Permission.ACCESS_COARSE_LOCATION
  Manifest.permission.READ_PHONE_STATE -> Permission.READ_PHONE_STATE
  Manifest.permission.SEND_SMS -> Permission.SEND_SMS
  Manifest.permission.CALL_PHONE -> Permission.CALL_PHONE
  Manifest.permission.WRITE_CONTACTS -> Permission.WRITE_CONTACTS
  Manifest.permission.CAMERA -> Permission.CAMERA
  Manifest.permission.WRITE_CALENDAR -> Permission.WRITE_CALENDAR
  Manifest.permission.WRITE_CALL_LOG -> Permission.WRITE_CALL_LOG
  Manifest.permission.USE_SIP -> Permission.USE_SIP
  Manifest.permission.PROCESS_OUTGOING_CALLS -> Permission.PROCESS_OUTGOING_CALLS
  Manifest.permission.GET_ACCOUNTS -> Permission.GET_ACCOUNTS
  Manifest.permission.WRITE_EXTERNAL_STORAGE -> Permission.WRITE_EXTERNAL_STORAGE
  Manifest.permission.RECORD_AUDIO -> Permission.RECORD_AUDIO
  Manifest.permission.READ_CONTACTS -> Permission.READ_CONTACTS
  Manifest.permission.ADD_VOICEMAIL -> Permission.ADD_VOICEMAIL
  else -> null
}

/**
 * 标记动态权限已经永久拥有
 */
internal fun putSmsReadFlag(context: Context) {
  // apply commits in the background. This file only ever writes true, so once set, the MIUI SMS
  // path stays skipped.
  context.getSharedPreferences("SP_SMS_PERMISSION_CONFIG", Context.MODE_PRIVATE)
    .edit()
    .putBoolean("KEY_SMS_READ", true)
    .apply()
}


/**
 * 将权限枚举转换为权限组枚举.
 */
internal fun Permission?.toGroup(): PermissionGroup = when (this) {
  // A null receiver, or any value not listed, falls through to DEFAULT.
  READ_CALENDAR -> PermissionGroup.CALENDAR
  WRITE_CALENDAR -> PermissionGroup.CALENDAR
  CAMERA -> PermissionGroup.CAMERA
  READ_CONTACTS -> PermissionGroup.CONTACTS
  WRITE_CONTACTS -> PermissionGroup.CONTACTS
  GET_ACCOUNTS -> PermissionGroup.CONTACTS
  ACCESS_FINE_LOCATION -> PermissionGroup.LOCATION
  ACCESS_COARSE_LOCATION -> PermissionGroup.LOCATION

  // READ_PHONE_NUMBERS is grouped with PHONE, which matches the PHONE array in toPermissions.
  READ_CALL_LOG,READ_PHONE_STATE,CALL_PHONE,WRITE_CALL_LOG,USE_SIP,PROCESS_OUTGOING_CALLS ,
  ADD_VOICEMAIL, READ_PHONE_NUMBERS -> PermissionGroup.PHONE
  BODY_SENSORS -> PermissionGroup.SENSOR
  RECORD_AUDIO -> PermissionGroup.MICROPHONE
  SEND_SMS -> PermissionGroup.SMS
  READ_SMS -> PermissionGroup.SMS
  RECEIVE_MMS -> PermissionGroup.SMS
  RECEIVE_SMS -> PermissionGroup.SMS
  RECEIVE_WAP_PUSH -> PermissionGroup.SMS
  READ_EXTERNAL_STORAGE -> PermissionGroup.STORAGE
  WRITE_EXTERNAL_STORAGE -> PermissionGroup.STORAGE
  else -> PermissionGroup.DEFAULT
}

/**
 * 将权限组枚举转换为其包含的权限枚举.
 */
internal fun PermissionGroup.toPermissions(): Array<Permission> = when (this) {
  // For each group other than DEFAULT, this array lists exactly the permissions that toGroup maps
  // to it, so the two conversions agree in both directions; DEFAULT has no members.
  PermissionGroup.CALENDAR -> arrayOf(READ_CALENDAR, WRITE_CALENDAR)
  PermissionGroup.CAMERA -> arrayOf(CAMERA)
  PermissionGroup.CONTACTS -> arrayOf(READ_CONTACTS, WRITE_CONTACTS, GET_ACCOUNTS)
  PermissionGroup.LOCATION -> arrayOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
  PermissionGroup.PHONE -> arrayOf(READ_CALL_LOG, READ_PHONE_STATE, CALL_PHONE, WRITE_CALL_LOG, USE_SIP, PROCESS_OUTGOING_CALLS,ADD_VOICEMAIL, READ_PHONE_NUMBERS)
  PermissionGroup.SENSOR -> arrayOf(BODY_SENSORS)
  PermissionGroup.MICROPHONE -> arrayOf(RECORD_AUDIO)
  PermissionGroup.SMS -> arrayOf(SEND_SMS, READ_SMS, RECEIVE_MMS, RECEIVE_SMS, RECEIVE_WAP_PUSH)
  PermissionGroup.STORAGE -> arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
  PermissionGroup.DEFAULT -> emptyArray()
}
