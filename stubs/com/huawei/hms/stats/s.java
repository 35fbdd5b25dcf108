// Stand-in for the HMS stats SDK's com.huawei.hms.stats.s, config section (not served by Maven Central): items by key.
package com.huawei.hms.stats;

import java.util.HashMap;
import java.util.Map;

public class s {
    private final Map<String, p_2> items = new HashMap<>();

    public p_2 a(String itemKey) {
        return items.get(itemKey);
    }
}
