package wbx.core;

/**
 * Marker interface with no methods.
 */
public interface TrackListener {
}
