package p.a.y.e.a.s.e.wbx.p;

import android.content.Context;

import com.fenretix.sensetime.camera.SenseCamera;

/**
 * The silent-liveness pages' camera: a {@link SenseCamera} built with the page's facing, whose
 * frames go to previewCallback.
 */
public class LivenessCamera extends SenseCamera {

    protected LivenessCamera(Context context) {
        super(context);
    }

    /** The frame rotation given to the detector with each frame. */
    public int getRotation() {
        return getRotationDegrees();
    }

    public static class Builder {

        public final LivenessCamera camera;

        public Builder(Context context) {
            camera = new LivenessCamera(context);
        }

        public Builder setFacing(int facing) {
            camera.facing = facing;
            return this;
        }
    }
}
