/*
 * Fragment counterpart of the list activity. Once the base fragment has built the view,
 * onCreateView attaches the subclass's adapter, sets up pull-to-refresh and load-more, and
 * schedules an automatic first refresh. Pages hold 10 items here. A refresh asks for page 1 and
 * replaces the items, while load-more asks for the page after the stored one and appends. Each
 * stores the returned PageData, which requestComplete uses to end the refresh and report whether
 * more pages remain.
 */
package com.elvetra.x.fastcar.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public abstract class BaseListFragment<T> extends BaseFragment implements ListPlugin<T> {

    private QuickAdapter<T> adapter;
    private RefreshListPluginConfig refreshListPluginConfig = new RefreshListPluginConfig();
    /**
     * Starts at page index 1 and is replaced by each response's page info.
     */
    private PageData pageData;

    /**
     * Empty by default; subclasses override it, and since it runs after auto-refresh is set to
     * true, an override can turn the first refresh off.
     */
    @Override
    public void setupListPluginConfig(RefreshListPluginConfig config) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base fragment builds the view first; the setup below is done on it, and it is
        // returned unchanged.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        adapter = getAdapter();
        pageData = new PageData();
        pageData.setPageIndex(1);
        getListView().setAdapter(adapter);

        //init interface
        initPullRefreshComponent();
        initLoadMoreComponent();


        // Reset to true on every view creation, so the setting is left to setupListPluginConfig
        // alone.
        refreshListPluginConfig.setAutoRefreshWhenResume(true);
        setupListPluginConfig(refreshListPluginConfig);

        if (refreshListPluginConfig.isAutoRefreshWhenResume()) {
            // Waits 150 ms, then moves to the main thread before touching the refresh layout,
            // because the timer emits on another thread.
            Observable.timer(150, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            // Unlike the activity there is no fallback to a direct request; once
                            // the view is gone (the tab was left) nothing is refreshed.
                            if (getPtrFrameLayout() != null) {
                                getPtrFrameLayout().autoRefresh();
                            }
                        }
                    });
        }
        return view;
    }

    public void initPullRefreshComponent() {
        if (getPtrFrameLayout() != null) {
            getPtrFrameLayout().disableWhenHorizontalMove(true);
            getPtrFrameLayout().setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // Unlike the activity, a refresh here asks for page 1 with 10 items; with no
                    // network no request is sent, and the refresh state is ended at once.
                    if (DeviceUtil.isNetworkAvailable()) {
                        Observable<HttpResponse<HttpResponseListData<T>>> data = invokeRequest(1, 10);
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
                                    // Clearing first makes the refresh replace the list, and
                                    // storing the new page info makes the next load-more continue
                                    // after the returned page.
                                    adapter.clear();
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
                        // Asks for the page after the stored one with 10 items, for example page 3
                        // after page 2; a null observable ends the states without a request.
                        Observable<HttpResponse<HttpResponseListData<T>>> data = invokeRequest(pageData.getPageIndex() + 1, 10);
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
                                    // Items are appended, not replaced, and the stored page info
                                    // moves on to the returned page.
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
     * Runs after every request ends, fails or is skipped, ending the pull-to-refresh and reporting
     * to the load-more container.
     */
    private void requestComplete() {
        getPtrFrameLayout().refreshComplete();
        if (getLoadMoreContainer() != null) {
            // Passes whether the list is empty and whether more pages remain: page index 1 of 4
            // gives true, and 4 of 4 gives false.
            getLoadMoreContainer().loadMoreFinish(adapter.getCount() == 0, pageData.getPageIndex() >= pageData.getTotalPage() ? false : true);
        }
    }
}
