package com.elvetra.x.fastcar.api.response;

import java.util.List;

/**
 * One page of a list answer with its paging info.
 */
public class HttpResponseListData<T> {
    /**
     * Both fields stay null when the answer leaves them out.
     */
    private List<T> list;
    private PageData page;

    public List<T> getList() {
        return list;
    }

    public PageData getPage() {
        return page;
    }
}
