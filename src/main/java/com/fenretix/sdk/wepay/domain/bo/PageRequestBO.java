package com.fenretix.sdk.wepay.domain.bo;

/** A page of a list: at most limit rows, page pageIndex counted from 1. */
public final class PageRequestBO {

    private final int limit;
    private int pageIndex;
    private final boolean isEncryption = true;

    public PageRequestBO(int limit, int pageIndex) {
        this.limit = limit;
        this.pageIndex = pageIndex;
    }

    public int getLimit() {
        return limit;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
