/*
 * Serves as the base RxJava subscriber for API calls: subclasses supply onNext, and every error is
 * reduced to its innermost cause. That cause is wrapped in an ApiException with a code and a
 * display message and passed to onError(ApiException), which logs it and shows a short toast.
 * Subclasses can override that overload to report errors differently.
 */
package com.elvetra.x.fastcar.api;

import android.net.ParseException;
import android.util.Log;
import android.widget.Toast;

import com.elvetra.x.fastcar.application.FastCarApplication;
import com.google.gson.JsonParseException;

import java.net.ConnectException;

import org.json.JSONException;

import rx.Subscriber;

public abstract class HttpSubscriber<T> extends Subscriber<T> {

    /**
     * 网络连接失败
     */
    private final String networkMsg = "网络请求超时，请在网络链接下重试！";

    /**
     * 数据解析出错
     */
    private final String parseMsg = "";

    /**
     * 未知错误
     */
    private final String unknownMsg = "";

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {

        // Walks to the root cause so that wrapped network and parse errors are classified by their
        // real type.
        while (e.getCause() != null) {
            e = e.getCause();
        }
        if (e instanceof ConnectException) {
            ApiException apiException = new ApiException(e, 1000);
            apiException.setDisplayMessage(networkMsg);
            onError(apiException);
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            ApiException apiException = new ApiException(e, 1001);
            apiException.setDisplayMessage(parseMsg);
            onError(apiException);
        } else if(e instanceof RuntimeException){
            ApiException apiException = new ApiException(e, 1000);
            apiException.setDisplayMessage(unknownMsg);
            onError(apiException);
        } else {
            ApiException apiException = new ApiException(e, 1000);
            apiException.setDisplayMessage(e.getMessage());
            onError(apiException);
        }
    }

    /**
     * Shows the toast through the application instance, so no activity is needed, but as a toast
     * it must run on a thread that has a Looper.
     */
    protected void onError(ApiException ex) {
        // Concatenating with an empty string turns a null display message, for example from a
        // cause without a message, into the text null before it is logged and shown.
        Log.e("HttpSubscriber", ""+ex.getDisplayMessage());
        Toast.makeText(FastCarApplication.getInstance(), ""+ex.getDisplayMessage(),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public abstract void onNext(T data);
}
