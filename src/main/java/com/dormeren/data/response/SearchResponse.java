/*
 * Holds the single unid returned by a search, null until set.
 */
package com.dormeren.data.response;

public class SearchResponse {
    private String unid;

    public String getUnid() {
        return unid;
    }

    public void setUnid(String unid) {
        this.unid = unid;
    }
}
