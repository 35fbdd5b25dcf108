/*
 * Shows a short toast from its own thread. Looper.prepare gives the thread the message queue a
 * Toast needs, and Looper.loop keeps it running so the toast can display.
 */
package wbx.core;

import android.os.Looper;
import android.widget.Toast;

import com.fenretix.crash.CrashHandler;
public class CrashToastThread extends Thread {
    public final CrashHandler crashHandler;

    public CrashToastThread(CrashHandler CrashHandler) {
        crashHandler = CrashHandler;
    }

    @Override
    public void run() {
        Looper.prepare();
        Toast.makeText(crashHandler.application, "程序开小差了呢..", Toast.LENGTH_SHORT).show();
        Looper.loop();
    }
}
