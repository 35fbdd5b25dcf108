/*
 * Boolean delegate that ignores any assignment equal to the held value; setting true while it is
 * true keeps it and skips afterChange.
 */
package com.fenretix.sdk.wepay.platform

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * 仅在值改变时才允许修改
 */
internal class ChangeOnlyBooleanProperty(
    private val initialValue: Boolean,
    value: Boolean
) : ObservableProperty<Boolean>(value) {
    override fun beforeChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean): Boolean {
        return oldValue != newValue
    }
}
