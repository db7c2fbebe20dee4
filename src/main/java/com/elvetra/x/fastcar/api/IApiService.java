/*
 * Declares the Retrofit endpoints for the car-owner client: each method maps to a path relative to
 * the Retrofit base URL. Each returns an RxJava Observable that emits one HttpResponse envelope,
 * which wraps either a single value or an HttpResponseListData page. Annotations decide where each
 * argument goes: @Query into the URL, @Field into a form body, @Part into a multipart body and
 * @Path into the path itself. The three update overloads share a Java name but call different
 * endpoints, so the argument types decide which request is sent.
 */
package com.elvetra.x.fastcar.api;

import com.elvetra.x.fastcar.api.model.AddOderRespon;
import com.elvetra.x.fastcar.api.model.PayRequest;
import com.elvetra.x.fastcar.api.model.TCarUser;
import com.elvetra.x.fastcar.api.model.TCars;
import com.elvetra.x.fastcar.api.model.TOrder;
import com.elvetra.x.fastcar.api.model.TStation;
import com.elvetra.x.fastcar.api.model.TUserPay;
import com.elvetra.x.fastcar.api.model.TUserStation;
import com.elvetra.x.fastcar.api.model.UserJuan;
import com.elvetra.x.fastcar.api.response.HttpResponse;
import com.elvetra.x.fastcar.api.response.HttpResponseListData;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface IApiService {

    /**
     * 根据经纬度查询收费站的列表
     */
    @GET("api/station/getList")
    Observable<HttpResponse<HttpResponseListData<TStation>>> station_getList(
            @Query("lat") Double lat,
            @Query("lon") Double lon);

    /**
     * Sends the phone number under the query key phone, not under cPhone as the form endpoints do.
     */
    @GET("api/capthca/regist")
    Observable<HttpResponse<String>> capthca(
            @Query("phone") String cPhone);

    /**
     * Form-encoded, so the three values travel in the request body rather than in the URL.
     */
    @FormUrlEncoded
    @POST("api/caruser/register")
    Observable<HttpResponse<Integer>> register(
            @Field("cPhone") String cPhone,
            @Field("cPassword") String cPassword,
            @Field("vercode") String vercode
    );

    /**
     * Takes the same three fields as register but returns a TCarUser instead of an Integer.
     */
    @FormUrlEncoded
    @POST("api/caruser/findPassword")
    Observable<HttpResponse<TCarUser>> findPassword(
            @Field("cPhone") String cPhone,
            @Field("cPassword") String cPassword,
            @Field("vercode") String vercode
    );

    /**
     * Logs in with a verification code in place of a password and returns the same TCarUser
     * payload as login.
     */
    @FormUrlEncoded
    @POST("api/caruser/loginFast")
    Observable<HttpResponse<TCarUser>> loginFast(
            @Field("cPhone") String cPhone,
            @Field("vercode") String vercode
    );

    @FormUrlEncoded
    @POST("api/caruser/login")
    Observable<HttpResponse<TCarUser>> login(
            @Field("cPhone") String cPhone,
            @Field("cPassword") String cPassword
    );


    /**
     * The caller builds the MultipartBody.Part, including its form name and file name.
     */
    @Multipart
    @POST("api/caruser/u/avatorupload")
    Observable<HttpResponse<String>> avatorupload(
            @Part MultipartBody.Part file
    );

    @FormUrlEncoded
    @POST("api/caruser/u/update")
    Observable<HttpResponse<Integer>> update(
            @Query("cSex") String cSex,
            @Query("cUsername") String cUsername,
            @Field("cBirthday") String cBirthday

    );


    /**
     * Retrofit URL-encodes the phone value before it places it in the path.
     */
    @GET("api/car/getList/{phone}")
    Observable<HttpResponse<HttpResponseListData<TCars>>> getCarList(
            @Path("phone") String cPhone
    );

    /**
     * Multipart upload of one image part, with the car details sent as query parameters;
     * addcarNOfile posts to the same path when there is no image.
     */
    @Multipart
    @POST("api/car/u/add")
    Observable<HttpResponse<Integer>> addcar(
            @Part MultipartBody.Part zheng,
            @Query("carLength") String carLength,
            @Query("carWith") String carWith,
            @Query("carColor") String carColor,
            @Query("carBranNo") String carBranNo,
            @Query("carBrand") String carBrand,
            @Query("carType") String carType
    );

    /**
     * Has no multipart annotation and no body parameter, so every car detail travels only in the
     * query string.
     */
    @POST("api/car/u/add")
    Observable<HttpResponse<Integer>> addcarNOfile(
            @Query("carLength") String carLength,
            @Query("carWith") String carWith,
            @Query("carColor") String carColor,
            @Query("carBranNo") String carBranNo,
            @Query("carBrand") String carBrand,
            @Query("carType") String carType
    );

    /**
     * Sends the car id in the path and the new image as the only multipart part.
     */
    @Multipart
    @POST("api/car/updateImg/{carid}")
    Observable<HttpResponse<String>> updatecarImg(
            @Path("carid") int carid,
            @Part MultipartBody.Part img
    );

    /**
     * Chosen over the other update overloads by its seven parameters; carid fills the path
     * segment.
     */
    @POST("api/car/update/{carid}")
    Observable<HttpResponse<Integer>> update(
            @Path("carid") int carid,
            @Query("carLength") String carLength,
            @Query("carWith") String carWith,
            @Query("carColor") String carColor,
            @Query("carBranNo") String carBranNo,
            @Query("carBrand") String carBrand,
            @Query("carType") String carType);

    /**
     * Sends only the car id, in the path.
     */
    @POST("api/car/delete/{carid}")
    Observable<HttpResponse<Integer>> delete(
            @Path("carid") int carid);

    /**
     * All three parameters are boxed, and Retrofit drops any query parameter whose value is null,
     * so each filter is optional.
     */
    @GET("api/order/u/getOrderByUser")
    Observable<HttpResponse<HttpResponseListData<TOrder>>> getOrderByUser(
            @Query("page") Integer page,
            @Query("pageSize") Integer pageSize,
            @Query("state") Integer state);

    //乘客根据订单ID获取订单详情
    @GET("api/order/getOrderByOrderNo")
    Observable<HttpResponse<TOrder>> getOrderByOrderNo(
            @Query("orderNo") String orderNo
    );

    /**
     * Takes no arguments and returns a single Integer payload.
     */
    @GET("api/order/getStopMoney")
    Observable<HttpResponse<Integer>> getStopMoney();

    /**
     * Sends the stop details and two coordinate pairs, lat/lon and marklat/marklon, all as query
     * parameters of a POST with no body.
     */
    @POST("api/order/u/addOrder")
    Observable<HttpResponse<AddOderRespon>> addOrder(
            @Query("tStopTime") String tStopTime,
            @Query("tStopTimehour") String tStopTimehour,
            @Query("tStopNumber") Integer tStopNumber,
            @Query("tStopType") Integer tStopType,
            @Query("lat") Double lat,
            @Query("lon") Double lon,
            @Query("marklat") Double marklat,
            @Query("marklon") Double marklon
            );

    //乘客点击取消订单
    @POST("api/order/u/cancel")
    Observable<HttpResponse<Integer>> cancel(
            @Query("orderNo") String orderNo,
            @Query("tCancelDirection") Integer tCancelDirection
    );

    /**
     * The query key here is spelled orderNO, while the other order endpoints use orderNo; Retrofit
     * sends keys exactly as written.
     */
    @GET("api/order/clintResponOrder")
    Observable<HttpResponse<HttpResponseListData<TUserStation>>> clintResponOrder(
            @Query("orderNO") String orderNO
    );


    //车主选定收费员下单
    @POST("api/order/u/update")
    Observable<HttpResponse<Integer>> update(
            @Query("navuserid") Integer navuserid,
            @Query("orderNo") String orderNo,
            @Query("stationUserbindId") Integer stationUserbindId
    );


    /**
     * Takes only the order number and returns the updated TOrder, just as complet below does.
     */
    @POST("api/order/u/completpay")
    Observable<HttpResponse<TOrder>> completpay(
            @Query("orderNo") String orderNo
    );
    @POST("api/order/u/complet")
    Observable<HttpResponse<TOrder>> complet(
            @Query("orderNo") String orderNo
    );

    /**
     * Takes paging parameters but returns a single TUserPay rather than an HttpResponseListData
     * page.
     */
    @GET("api/userPay/u/getPayList")
    Observable<HttpResponse<TUserPay>> getPayList(
            @Query("page") Integer page,
            @Query("pageSize") Integer pageSize
    );

    /**
     * Sends the client IP address and the trade number as query parameters.
     */
    @POST("api/wx/app/u/pay")
    Observable<HttpResponse<PayRequest>> orderPay(
            @Query("ipadress") String ipadress,
            @Query("outtradeno") String outtradeno);

    //用户乘客评价
    @POST("api/order/u/evaluate")
    Observable<HttpResponse<Integer>> evaluate(
            @Query("tNavOrderId") String tNavOrderId,
            @Query("tNavStar") Integer tNavStar,
            @Query("tNavPingjiaContent") String tNavPingjiaContent
    );

    /**
     * A POST with no parameters that returns a page of UserJuan entries.
     */
    @POST("api/userjuan/u/getList")
    Observable<HttpResponse<HttpResponseListData<UserJuan>>> userjuan_getList();

    /**
     * The id forms the final path segment, and outtradeno goes in the query string.
     */
    @POST("api/userjuan/u/{uJuanId}")
    Observable<HttpResponse<Integer>> userjuan_Pay(@Path("uJuanId") int uJuanId,
                               @Query("outtradeno") String outtradeno);


    /**
     * Unlike cancel, which also sends a cancel direction, this endpoint takes only the order
     * number.
     */
    @POST("api/order/clientCancelOrder")
    Observable<HttpResponse<Integer>> clientCancelOrder(
            @Query("orderNo") String orderNo
    );


    /**
     * All three values are boxed, so a null one is left out of the query.
     */
    @POST("api/order/uploadLocation")
    Observable<HttpResponse<Integer>> uploadLocation(
            @Query("lat") Double lat,
            @Query("lon") Double lon,
            @Query("userid") Integer userid
    );



}
