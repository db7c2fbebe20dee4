package com.elvetra.x.fastcar.api.response;

/**
 * Which page a list answer holds, and how many pages there are.
 */
public class PageData {
    /**
     * Both read 0 when absent, so a missing page block reads as page 0 of 0.
     */
    private int pageIndex;
    private int totalPage;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
