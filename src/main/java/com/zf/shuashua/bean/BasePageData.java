package com.zf.shuashua.bean;

import java.util.List;

/** One page of a list reply: {status, data: [...], meta: {pagination}}. */
public class BasePageData<T> extends BaseData<List<T>> {
    /**
     * Subclasses fix T, which lets Gson parse data as a list of that type.
     */
    private PageMeta meta;

    public PageMeta getMeta() {
        return meta;
    }
}
