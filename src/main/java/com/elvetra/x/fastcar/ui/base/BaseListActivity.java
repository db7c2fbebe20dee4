/*
 * Base for activities that show a paged list with pull-to-refresh and load-more. Subclasses supply
 * the adapter, list view, optional refresh layout, load-more container and request through
 * ListPlugin. onCreate wires these up and schedules a first refresh. A refresh fetches page 1 and
 * replaces the adapter's items, while load-more fetches the next page and appends. Both store the
 * returned PageData, which requestComplete then uses to end the refresh and tell the container
 * whether more pages remain.
 */
package com.elvetra.x.fastcar.ui.base;

import android.os.Bundle;
import android.view.View;

import com.elvetra.x.fastcar.api.ApiEngine;
import com.elvetra.x.fastcar.api.HttpSubscriber;
import com.elvetra.x.fastcar.api.response.HttpResponse;
import com.elvetra.x.fastcar.api.response.HttpResponseListData;
import com.elvetra.x.fastcar.api.response.PageData;
import com.elvetra.x.fastcar.ui.impl.ListPlugin;
import com.elvetra.x.fastcar.util.DeviceUtil;
import com.joanzapata.android.QuickAdapter;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class BaseListActivity<T> extends BaseActivity implements ListPlugin<T> {

    private QuickAdapter<T> adapter;
    private RefreshListPluginConfig refreshListPluginConfig = new RefreshListPluginConfig();
    /**
     * Page info of the last response; load-more reads its index to pick the next page, and it
     * starts at 1 before any response.
     */
    private PageData pageData;

    /**
     * Does nothing by default; subclasses override it to change the config, and since it is called
     * after auto-refresh has been set to true, an override can turn it off.
     */
    @Override
    public void setupListPluginConfig(RefreshListPluginConfig config) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = getAdapter();
        pageData = new PageData();
        pageData.setPageIndex(1);
        getListView().setAdapter(adapter);

        //init interface
        initPullRefreshComponent();
        initLoadMoreComponent();


        // Set on every creation, so only setupListPluginConfig decides the final value.
        refreshListPluginConfig.setAutoRefreshWhenResume(true);
        setupListPluginConfig(refreshListPluginConfig);

        if (refreshListPluginConfig.isAutoRefreshWhenResume()) {
            // The first refresh runs 150 ms after creation; the timer emits off the main thread,
            // so observeOn moves the callback there before views are touched. Without a refresh
            // layout the request is sent directly, otherwise autoRefresh shows the header and
            // triggers onRefreshBegin.
            Observable.timer(150, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            if (getPtrFrameLayout() == null) {
                                beginRefresh();
                            } else {
                                getPtrFrameLayout().autoRefresh();
                            }
                        }
                    });
        }
    }

    /**
     * Requests page 1 with 20 items. A null observable from invokeRequest means there is nothing
     * to load, so the refresh and load-more states are ended at once.
     */
    protected void beginRefresh() {
        Observable<HttpResponse<HttpResponseListData<T>>> data = invokeRequest(1, 20);
        if (data == null) {
            requestComplete();
        } else {
            ApiEngine.getInstance().getApiObservable(data).subscribe(new HttpSubscriber<HttpResponseListData<T>>() {

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    requestComplete();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    requestComplete();
                }

                @Override
                public void onNext(HttpResponseListData<T> data) {
                    // Clearing before adding makes a refresh replace the list, and the new page
                    // info makes load-more continue after this page.
                    adapter.clear();
                    pageData = data.getPage();
                    if (data.getList() != null) {
                        adapter.addAll(data.getList());
                    }
                }
            });
        }
    }

    private void initPullRefreshComponent() {
        if (getPtrFrameLayout() != null) {
            getPtrFrameLayout().disableWhenHorizontalMove(true);
            getPtrFrameLayout().setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // With no network no request is sent, and the refresh state is ended at once.
                    if (DeviceUtil.isNetworkAvailable()) {
                        beginRefresh();
                    } else {
                        requestComplete();
                    }
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    boolean canRefresh = true;
                    if (adapter.getCount() == 0) {
                        if (getListView().getChildAt(0) != null && getListView().getChildAt(0).getTop() != 0) {
                            canRefresh = false;
                        }
                    } else {
                        if (getListView().getFirstVisiblePosition() != 0 || getListView().getChildAt(0).getTop() != 0) {
                            canRefresh = false;
                        }
                    }
                    return canRefresh;
                }
            });
        }
    }

    private void initLoadMoreComponent() {
        if (getLoadMoreContainer() != null) {
            getLoadMoreContainer().setLoadMoreHandler(new LoadMoreHandler() {
                @Override
                public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                    if (DeviceUtil.isNetworkAvailable()) {
                        // Requests the page after the last one loaded, 20 items each like the
                        // refresh, and appends the results.
                        Observable<HttpResponse<HttpResponseListData<T>>> data = invokeRequest(pageData.getPageIndex() + 1, 20);
                        if (data == null) {
                            requestComplete();
                        } else {
                            ApiEngine.getInstance().getApiObservable(data).subscribe(new HttpSubscriber<HttpResponseListData<T>>() {

                                @Override
                                public void onCompleted() {
                                    super.onCompleted();
                                    requestComplete();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    requestComplete();
                                }

                                @Override
                                public void onNext(HttpResponseListData<T> data) {
                                    // Unlike the refresh, items are added to the existing ones.
                                    // For example, if the stored page info had index 2, this call
                                    // asked for page 3, and the stored info becomes the returned
                                    // one.
                                    pageData = data.getPage();
                                    if (data.getList() != null) {
                                        adapter.addAll(data.getList());
                                    }
                                }
                            });
                        }
                    } else {
                        requestComplete();
                    }
                }
            });
        }
    }

    /**
     * Called after every request ends, whether it succeeds or fails, and also when no request is
     * sent.
     */
    private void requestComplete() {
        if (getPtrFrameLayout() != null) {
            getPtrFrameLayout().refreshComplete();
        }
        if (getLoadMoreContainer() != null) {
            // The first argument marks an empty list and the second whether more pages remain.
            // With page index 2 of 3 it is true; with 3 of 3 it is false, so the container stops
            // asking.
            getLoadMoreContainer().loadMoreFinish(adapter.getCount() == 0, pageData.getPageIndex() >= pageData.getTotalPage() ? false : true);
        }
    }
}
