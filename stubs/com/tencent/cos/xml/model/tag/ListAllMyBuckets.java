// Stand-in for Tencent COS's com.tencent.cos.xml.model.tag.ListAllMyBuckets (the COS SDK is not
// served by Maven Central): a bucket list, each with its name, region and creation time
// (ISO 8601 UTC, e.g. 2021-03-04T05:06:07Z).
package com.tencent.cos.xml.model.tag;

import java.util.ArrayList;
import java.util.List;

public class ListAllMyBuckets {

    public List<Bucket> buckets = new ArrayList<>();

    public static class Bucket {
        public String name;
        public String location;
        public String createDate;
    }
}
