package p.a.y.e.a.s.e.wbx.p

import android.hardware.Camera

/** The camera that the ID-card CameraPreview has open; CameraActivity takes its frame from it. */
object CameraHolder {
    lateinit var camera: Camera
}
