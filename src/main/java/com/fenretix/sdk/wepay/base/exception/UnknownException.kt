/*
 * An unchecked exception that carries only a message string.
 */
package com.fenretix.sdk.wepay.base.exception

class UnknownException(message: String) : RuntimeException(message)
