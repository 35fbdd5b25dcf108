package p.a.y.e.a.s.e.wbx.p;

import android.content.Context;

/**
 * The liveness dialog's camera; setFacing sets the camera facing (the front camera, as the
 * liveness page's LivenessCamera.setFacing).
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

        public Builder setFacing(int facing) {
            detector.facing = facing;
            return this;
        }
    }
}
