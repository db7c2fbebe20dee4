/*
 * Builds one shared Retrofit client and turns the backend's wrapped answers into plain results or
 * errors. getInstance creates the engine lazily. The constructor wires an OkHttp client to a
 * cookie list guarded by its own lock, and reads the base URL through FastCarApplication, so the
 * first call must come after the Application has been created. Screens pass the service's
 * observables through getApiObservable. clearCookies empties the same list the cookie jar reads on
 * every request.
 */
package com.elvetra.x.fastcar.api;

import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.api.response.HttpResponse;
import com.elvetra.x.fastcar.application.FastCarApplication;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Builds the Retrofit service for the backend named by the api_base_url setting and turns its
 * answers into plain results on the main thread. The cookie jar keeps the session cookie.
 */
public class ApiEngine {

    /**
     * Created on the first getInstance call and reused afterwards, so all requests share one
     * cookie list.
     */
    private static ApiEngine instance;

    /**
     * Holds at most one cookie per name, whatever its domain or path. Every access holds this
     * list's lock, because OkHttp calls the jar from its own threads.
     */
    private final List<Cookie> cookies = new ArrayList<>();
    private final IApiService apiService;

    private ApiEngine() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .cookieJar(new CookieJar() {
                    // A new cookie replaces any stored cookie with the same name before it is
                    // added, so a fresh session cookie takes the place of the old one. The URL is
                    // not used.
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> received) {
                        synchronized (cookies) {
                            for (Cookie cookie : received) {
                                removeCookie(cookie.name());
                                cookies.add(cookie);
                            }
                        }
                    }

                    // Every stored cookie goes with every request. A copy is returned so that
                    // OkHttp iterates a snapshot while later responses change the list under the
                    // lock.
                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        synchronized (cookies) {
                            return new ArrayList<>(cookies);
                        }
                    }
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(FastCarApplication.getInstance().getString(R.string.api_base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(
                        new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        apiService = retrofit.create(IApiService.class);
    }

    public static synchronized ApiEngine getInstance() {
        if (instance == null) {
            instance = new ApiEngine();
        }
        return instance;
    }

    public IApiService getApiService() {
        return apiService;
    }

    /**
     * Runs the request on the io scheduler and answers on the main thread with the data of a
     * code-0 answer; any other code fails with the server's msg.
     */
    public <T> Observable<T> getApiObservable(Observable<HttpResponse<T>> observable) {
        // flatMap sends a code-0 answer on as its data and turns any other code into an error
        // carrying the server's msg. subscribeOn makes the network call run on the io scheduler,
        // and observeOn delivers onNext and onError on the main thread, where subscribers touch
        // views.
        return observable
                .flatMap(new Func1<HttpResponse<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(HttpResponse<T> response) {
                        if (response.getCode() == 0) {
                            return Observable.just(response.getData());
                        }
                        return Observable.error(new Exception(response.getMsg()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Forgets the session, so the next call is made as a guest.
     */
    public void clearCookies() {
        synchronized (cookies) {
            cookies.clear();
        }
    }

    /**
     * Must be called with the cookies lock held; saveFromResponse calls it inside its synchronized
     * block. The iterator's remove lets every match be dropped during the walk.
     */
    private void removeCookie(String name) {
        Iterator<Cookie> iterator = cookies.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().name().equals(name)) {
                iterator.remove();
            }
        }
    }
}
