/*
 * Declares the Retrofit endpoints that ServiceApiClass's wrappers call; Retrofit turns each method
 * into an HTTP request against the base URL of whichever client created the proxy. All methods
 * except getFaq and sendSms are POSTs whose annotated parameter becomes the request body, either a
 * body model or a HashMap filled by the wrapper. Paths are relative, so sendSms reaches its target
 * only through a proxy created from ApiClientForSms, as ServiceApiClass.sendSms does, while the
 * others are created through ApiClient.
 */
package com.wellatro.teamproprovider.retrofitInterfaces;

import com.wellatro.teamproprovider.applicationModels.bodyModels.BodyLogin;
import com.wellatro.teamproprovider.applicationModels.bodyModels.BodyMoreInformation;
import com.wellatro.teamproprovider.applicationModels.bodyModels.BodyNewOrder;
import com.wellatro.teamproprovider.applicationModels.bodyModels.BodySendMessage;
import com.wellatro.teamproprovider.applicationModels.bodyModels.BodyServiceIndex;
import com.wellatro.teamproprovider.applicationModels.bodyModels.BodyUpdateProvider;
import com.wellatro.teamproprovider.applicationModels.bodyModels.BodyUserEmail;
import com.wellatro.teamproprovider.applicationModels.bodyModels.BodyUserPassword;
import com.wellatro.teamproprovider.applicationModels.bodyModels.BodyUserProfile;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeAbout;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeBillView;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeEmpty;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeFaq;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeForgetPassword;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeGetProviderDetails;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeGetServiceIndex;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeGetServiceProvider;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeMyOrder;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeNotification;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeOrderDetails;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeProviderHomeOrder;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeProviderService;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeRegister;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeUpdateImage;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Method names need not match the wrappers: about, getService, getProviders, updateProviderData
 * and setUpdateProfilePicture are reached through differently named ServiceApiClass methods.
 */
public interface ServiceApiInterface {

    @POST("login")
    Call<ResponeRegister> login(@Body BodyLogin bodyLogin);

    /**
     * Map-based bodies carry whatever keys the wrapper put in; Retrofit does not check them, so
     * the matching ServiceApiClass method alone defines the key set.
     */
    @POST("check_phone")
    Call<ResponeEmpty> checkPhone(@Body HashMap<String , Object> hasMap);

    @POST("forget_password")
    Call<ResponeForgetPassword> forgetPassword(@Body HashMap<String , Object> hasMap);

    @POST("new_password")
    Call<ResponeEmpty> newPassword(@Body HashMap<String , Object> hasMap);

    @POST("profile/setting")
    Call<ResponeEmpty> changeSetting(@Body HashMap<String , Object> hasMap);

    @POST("contact")
    Call<ResponeEmpty> sendMessage(@Body BodySendMessage bodySendMessage);

    /**
     * getNotification and getNotificationPagination share a response type and differ by path,
     * notifcation versus notifcation_limit, and by the extra limit key their wrapper adds.
     */
    @POST("notifcation")
    Call<ResponeNotification> getNotification(@Body HashMap<String , Object> hasMap);

    @POST("notifcation_limit")
    Call<ResponeNotification> getNotificationPagination(@Body HashMap<String , Object> hasMap);

    /**
     * One of the orders/client paths, alongside the cobon, rate, bill_view, ordercansel, showorder
     * and showorders endpoints further down.
     */
    @POST("orders/client/neworder")
    Call<ResponeEmpty> setNewOrder(@Body BodyNewOrder bodyNewOrder);

    @POST("serv/ServProvider")
    Call<ResponeGetProviderDetails> getProviderDetails(@Body HashMap<String , Object> hasMap);

    @POST("user_information")
    Call<ResponeRegister> getUserInfo(@Body HashMap<String , Object> hasMap);

    @POST("provider/newupdateserv")
    Call<ResponeEmpty> updateProviderService(@Body HashMap<String , Object> hasMap);

    @POST("provider/allserv")
    Call<ResponeProviderService> getAllProviderService(@Body HashMap<String , Object> hasMap);

    @POST("more_information")
    Call<ResponeEmpty> setMoreInformation(@Body BodyMoreInformation bodyMoreInformation);

    @POST("profile/ChangeLocation")
    Call<ResponeEmpty> changeProviderServiceLocation(@Body HashMap<String , Object> hasMap);

    @POST("profile/account_delete")
    Call<ResponeEmpty> deleteAccount(@Body HashMap<String , Object> hasMap);

    /**
     * The provider order lists come in plain and _limit pairs for neworders, myorders and
     * orderfinshed, and all of them return ResponeProviderHomeOrder.
     */
    @POST("orders/provider/neworders")
    Call<ResponeProviderHomeOrder> getProviderHomeOrder(@Body HashMap<String , Object> hasMap);

    @POST("orders/provider/neworders_limit")
    Call<ResponeProviderHomeOrder> getProviderHomeOrderPagination(@Body HashMap<String , Object> hasMap);

    @POST("orders/provider/acceptorder")
    Call<ResponeEmpty> setAcceptOrder(@Body HashMap<String , Object> hasMap);

    @POST("orders/provider/canselorder")
    Call<ResponeEmpty> setDeclineOrder(@Body HashMap<String , Object> hasMap);

    @POST("orders/provider/myorders_limit")
    Call<ResponeProviderHomeOrder> getProviderMyOrderPagination(@Body HashMap<String , Object> hasMap);

    @POST("orders/provider/myorders")
    Call<ResponeProviderHomeOrder> getProviderMyOrder(@Body HashMap<String , Object> hasMap);

    @POST("orders/provider/orderfinshed_limit")
    Call<ResponeProviderHomeOrder> getProviderFinshedOrderPagination(@Body HashMap<String , Object> hasMap);

    @POST("orders/provider/orderfinshed")
    Call<ResponeProviderHomeOrder> getProviderFinshedOrder(@Body HashMap<String , Object> hasMap);

    /**
     * Ends an order using the price field supplied by ServiceApiClass.endOrder.
     */
    @POST("orders/provider/endorder")
    Call<ResponeEmpty> endOrder(@Body HashMap<String , Object> hasMap);

    /**
     * Generic pages endpoint where the page_id in the body selects the page; its wrapper is
     * getAbout.
     */
    @POST("pages")
    Call<ResponeAbout> about(@Body HashMap<String , Object> hasMap);

    @POST("profile/provider_update")
    Call<ResponeEmpty> updateProviderData(@Body BodyUpdateProvider bodyUpdateProvider);

    /**
     * The response type here is ResponeUpdateImage, unlike the ResponeEmpty of the other profile
     * updates.
     */
    @POST("profile/update_photo")
    Call<ResponeUpdateImage> setUpdateProfilePicture(@Body HashMap<String , Object> hasMap);

    @POST("profile/change_phone")
    Call<ResponeEmpty> changeUserPhone(@Body HashMap<String , Object> hasMap);

    @POST("profile/profile_update")
    Call<ResponeEmpty> updateUserProfile(@Body BodyUserProfile bodyUserProfile);

    @POST("profile/change_password")
    Call<ResponeEmpty> changeUserPassword(@Body BodyUserPassword bodyUserPassword);

    @POST("profile/change_email")
    Call<ResponeEmpty> changeUserEmail(@Body BodyUserEmail bodyUserEmail);

    @POST("orders/client/cobon")
    Call<ResponeEmpty> checkCobon(@Body HashMap<String , Object> hasMap);

    @POST("orders/client/rate")
    Call<ResponeEmpty> setRating(@Body HashMap<String , Object> hasMap);

    @POST("orders/client/bill_view")
    Call<ResponeBillView> getBillView(@Body HashMap<String , Object> hasMap);

    @POST("orders/client/ordercansel")
    Call<ResponeEmpty> setCancelOrder(@Body HashMap<String , Object> hasMap);

    @POST("orders/client/showorder")
    Call<ResponeOrderDetails> getOrderDetails(@Body HashMap<String , Object> hasMap);

    @POST("orders/client/showorders")
    Call<ResponeMyOrder> getMyOrders(@Body HashMap<String , Object> hasMap);

    /**
     * Both serv endpoints post a body; getProviders is the only method typed with a
     * HashMap<String, Integer> body.
     */
    @POST("serv/ServIndex")
    Call<ResponeGetServiceIndex> getService(@Body BodyServiceIndex bodyServiceIndex);

    @POST("serv/ServUser")
    Call<ResponeGetServiceProvider> getProviders(@Body HashMap<String , Integer> hasMap);

    /**
     * The language string fills the {language} segment, so "en" requests FAQ/en; Retrofit
     * URL-encodes path values unless told otherwise.
     */
    @GET("FAQ/{language}")
    Call<ResponeFaq> getFaq(@Path("language") String language);

    /**
     * A GET that sends every argument as a query parameter; for example message "hi" and numbers
     * "123" yield sendsms.php?username=...&password=...&message=hi&numbers=123&sender=..., and the
     * reply is declared as a bare Integer.
     */
    @GET("sendsms.php")
    Call<Integer> sendSms(@Query("username")String userName, @Query("password")String password,
                          @Query("message")String message, @Query("numbers")String phoneNumber,
                          @Query("sender")String sender);

}
