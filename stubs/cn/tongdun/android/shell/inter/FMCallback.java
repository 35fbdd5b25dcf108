// Stand-in for the Tongdun device-fingerprint SDK's cn.tongdun.android.shell.inter.FMCallback (not
// served by Maven Central): gets the device's blackbox (fingerprint) once the SDK is initialised.
package cn.tongdun.android.shell.inter;

public interface FMCallback {

    void onEvent(String blackbox);
}
