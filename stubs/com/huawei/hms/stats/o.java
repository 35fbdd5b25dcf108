// Stand-in for the HMS stats SDK's com.huawei.hms.stats.o, cache record (not served by Maven Central): four flags and
// four texts.
package com.huawei.hms.stats;

public class o {
    private boolean a, b, c, d;
    private String e = "", f = "", g = "", h = "";

    public boolean a() { return a; }

    public boolean b() { return b; }

    public boolean c() { return c; }

    public boolean d() { return d; }

    public String e() { return e; }

    public String f() { return f; }

    public String g() { return g; }

    public String h() { return h; }
}
