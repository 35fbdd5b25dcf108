package wbx.core;

/** What a biz handler is handed to when it is accepted: the processor that runs the stream. */
public interface BinderTarget {
}
