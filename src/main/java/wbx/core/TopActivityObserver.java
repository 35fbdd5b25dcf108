package wbx.core;

/** Told by {@link ActivityContextManager} when an activity reaches the top, stops or is destroyed. */
public interface TopActivityObserver extends ActivityLifecycleListener {
}
