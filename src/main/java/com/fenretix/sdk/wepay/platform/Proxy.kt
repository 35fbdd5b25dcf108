package com.fenretix.sdk.wepay.platform

import java.lang.reflect.InvocationHandler

/**
 * Creates a dynamic proxy over the interfaces of [T], dispatched to [DynamicProxy].
 */
inline fun <reified T : Any> proxy(): Any =
    java.lang.reflect.Proxy.newProxyInstance(
        T::class.java.classLoader,
        T::class.java.interfaces,
        DynamicProxy(T::class.java) as InvocationHandler
    )
