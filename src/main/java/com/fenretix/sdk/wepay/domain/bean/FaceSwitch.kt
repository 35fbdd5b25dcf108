/*
 * Serializable face-photo request; @JvmOverloads lets Java callers omit either defaulted field.
 */
package com.fenretix.sdk.wepay.domain.bean

import java.io.Serializable

data class FaceSwitch @JvmOverloads constructor(
    var facePhoto: String = "",     // 人脸照片
    var isEncryption: Boolean = true
) : Serializable
