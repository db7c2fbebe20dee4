/*
 * Declares what a paged, pull-to-refresh list screen must supply: a configuration hook, its
 * adapter, list view, refresh frame and load-more container, and a request method that returns an
 * Observable of one page of typed list data for a given page number and size.
 */
package com.elvetra.x.fastcar.ui.impl;

import android.widget.ListView;

import com.elvetra.x.fastcar.api.response.HttpResponse;
import com.elvetra.x.fastcar.api.response.HttpResponseListData;
import com.elvetra.x.fastcar.ui.base.RefreshListPluginConfig;
import com.joanzapata.android.QuickAdapter;

import in.srain.cube.views.loadmore.LoadMoreContainerBase;
import in.srain.cube.views.ptr.PtrFrameLayout;

import rx.Observable;

public interface ListPlugin<T> {
    /**
     * 设置。
     *
     * @param config 配置。
     */
    void setupListPluginConfig(RefreshListPluginConfig config);

    QuickAdapter getAdapter();

    ListView getListView();

    PtrFrameLayout getPtrFrameLayout();

    LoadMoreContainerBase getLoadMoreContainer();

    /**
     * 请求网络。
     *
     * @param page        Page。
     * @param pageSize    Page size.
     * @return Observable.
     */
    Observable<HttpResponse<HttpResponseListData<T>>> invokeRequest(int page, int pageSize);
}
