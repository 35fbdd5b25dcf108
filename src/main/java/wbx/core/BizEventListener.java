/*
 * Background and foreground callbacks that default to doing nothing, so implementers override only
 * the ones they need.
 */
package wbx.core;

public interface BizEventListener {
    default void onEnterBackground() {}
    default void onEnterForeground() {}
}
