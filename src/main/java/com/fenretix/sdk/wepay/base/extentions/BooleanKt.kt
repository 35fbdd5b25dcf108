@file:JvmName("BooleanKt")

package com.fenretix.sdk.wepay.base.extentions

/**
 * convert Boolean to object if [this] true call ifBlock else call elseBlock
 */
inline fun <T> Boolean.elif(
    ifBlock: () -> T, elseBlock: () -> T
): T {
    // If ifBlock returns null, elseBlock also runs and its result is returned.
    var res: T? = null
    if (this) {
        res = ifBlock()
    }
    return res ?: elseBlock()
}

fun Boolean.elif(
    ifBlock: () -> Unit, elseBlock: () -> Unit
) {
    if (this) {
        ifBlock()
    } else {
        elseBlock()
    }
}

/**
 * Returns the receiver when it is not null, otherwise other.
 */
fun Boolean?.nor(other: Boolean): Boolean {
    return this ?: other
}
