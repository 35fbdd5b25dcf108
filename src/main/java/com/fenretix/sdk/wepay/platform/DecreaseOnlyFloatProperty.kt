/*
 * Float delegate that stores only smaller values: starting from 5f, 3f is stored, while 5f or 7f
 * is dropped and 5f stays.
 */
package com.fenretix.sdk.wepay.platform

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * 仅能减少的
 */
internal class DecreaseOnlyFloatProperty(
    private val initialValue: Float,
    value: Float
) : ObservableProperty<Float>(value) {
    override fun beforeChange(property: KProperty<*>, oldValue: Float, newValue: Float): Boolean {
        return newValue < oldValue
    }
}
