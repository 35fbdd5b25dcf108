// Stand-in for SwipeBackLayout's me.imid.swipebacklayout.lib.Utils (not served by Maven Central):
// makes an activity's window translucent so the screen beneath shows while it slides away.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.os.Build;

public class Utils {

    private Utils() {
    }

    /** On Android 11+ through Activity.setTranslucent; older systems keep the window opaque. */
    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
        }
    }
}
