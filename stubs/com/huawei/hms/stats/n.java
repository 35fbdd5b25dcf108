// Stand-in for the HMS stats SDK's com.huawei.hms.stats.n, config store (not served by Maven Central): sections by key,
// held in memory; none is filled, so every a_2 getter answers its default.
package com.huawei.hms.stats;

import java.util.HashMap;
import java.util.Map;

public class n {
    private static final n INSTANCE = new n();
    private final Map<String, s> sections = new HashMap<>();

    public static n a() {
        return INSTANCE;
    }

    public s a(String sectionKey) {
        return sections.get(sectionKey);
    }
}
