/*
 * Forwards proxied calls to one instance of cls, built once by its no-argument constructor; null
 * args pass as none.
 */
package com.fenretix.sdk.wepay.platform

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

class DynamicProxy(cls: Class<*>) : InvocationHandler {

    private val target = cls.newInstance()

    override fun invoke(proxy: Any?, method: Method?, args: Array<out Any?>?): Any? {
        return method?.invoke(target, *(args ?: arrayOf()))
    }
}
