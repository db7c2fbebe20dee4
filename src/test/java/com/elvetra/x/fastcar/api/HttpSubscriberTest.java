/*
 * Checks that HttpSubscriber turns a failed Observable into a toast. An IOException wrapping a
 * ConnectException shows the fixed network-timeout text, and any other exception shows its own
 * message.
 */
package com.elvetra.x.fastcar.api;

import com.elvetra.x.fastcar.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ConnectException;

import rx.Observable;

import static org.junit.Assert.assertEquals;

@RunWith(AppTestRunner.class)
public class HttpSubscriberTest {

    private static HttpSubscriber<Object> subscriber() {
        // onNext is empty because only the error path is exercised.
        return new HttpSubscriber<Object>() {
            @Override
            public void onNext(Object data) {
            }
        };
    }

    @Test
    public void aRefusedConnectionShowsTheNetworkMessage() {
        // The ConnectException is the cause inside the IOException, not the thrown exception
        // itself.
        Observable.error(new IOException(new ConnectException("Connection refused"))).subscribe(subscriber());
        assertEquals("网络请求超时，请在网络链接下重试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aServerMessageIsWhatTheToastShows() {
        Observable.error(new Exception("该手机号未注册")).subscribe(subscriber());
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
    }
}
