package p.a.y.e.a.s.e.wbx.p;

import android.content.Context;

/**
 * The liveness dialog's camera; its mode is the camera facing (1, the front camera, as the
 * liveness page's LivenessCamera.setFacing(1)).
 */
public class Detector extends LivenessCamera {

    protected Detector(Context context) {
        super(context);
    }

    public static class Builder {

        public final Detector detector;

        public Builder(Context context) {
            detector = new Detector(context);
        }

        public Builder setMode(int mode) {
            detector.facing = mode;
            return this;
        }
    }
}
