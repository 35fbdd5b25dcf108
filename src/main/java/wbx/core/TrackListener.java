package wbx.core;

/**
 * Hears the camera screen's done button.
 */
public interface TrackListener {

    void onCompleted();
}
