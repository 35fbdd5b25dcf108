// Stand-in for the HMS stats SDK's com.huawei.hms.stats.p_2, config item (not served by Maven Central): its cache record
// and two flags.
package com.huawei.hms.stats;

public class p_2 {
    private o record;
    private boolean flagE;
    private boolean flagF;

    public o b() {
        return record;
    }

    public boolean e() {
        return flagE;
    }

    public boolean f() {
        return flagF;
    }
}
