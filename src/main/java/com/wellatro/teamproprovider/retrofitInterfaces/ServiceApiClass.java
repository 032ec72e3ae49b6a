/*
 * Builds Retrofit Call objects for the app's backend endpoints through static methods, without
 * running them. Every method except sendSms first calls init(), which replaces the shared
 * serviceApiInterface with a new proxy from ApiClient.getClient(). The method then either forwards
 * a body model unchanged or packs its arguments into a HashMap that ServiceApiInterface posts as
 * the request body. The caller gets an unexecuted Call and must execute or enqueue it. sendSms
 * instead builds a local proxy from ApiClientForSms, so it targets that client's base URL and
 * leaves the shared field alone.
 */
package com.wellatro.teamproprovider.retrofitInterfaces;

import com.wellatro.teamproprovider.ApiClient;
import com.wellatro.teamproprovider.ApiClientForSms;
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

public class ServiceApiClass {
    /**
     * Proxy reassigned by init() at the start of every method except sendSms, so no outside setup
     * is needed before calling any wrapper.
     */
    private static ServiceApiInterface serviceApiInterface ;

    /**
     * Sends the BodyLogin model as-is to the login endpoint; the reply is typed ResponeRegister,
     * the same type that getUserInfo and StandardApiClass.register return.
     */
    public static Call<ResponeRegister> login(BodyLogin bodyLogin){
        init();
        return serviceApiInterface.login(bodyLogin);
    }

    /**
     * Wraps the phone in a one-entry map so the body carries a single phone field; a null phone
     * still adds the key with a null value, since HashMap accepts null values.
     */
    public static Call<ResponeEmpty> checkphone(String phone){
        init();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("phone" , phone);
        return serviceApiInterface.checkPhone(hashMap);
    }

    /**
     * Same one-field body as checkphone, but posted to forget_password, whose reply is typed
     * ResponeForgetPassword.
     */
    public static Call<ResponeForgetPassword> forgetPassword(String phone){
        init();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("phone" , phone);
        return serviceApiInterface.forgetPassword(hashMap);
    }

    /**
     * The int userId is autoboxed to Integer in the Object map, so it stays a number rather than
     * text, while password stays a string.
     */
    public static Call<ResponeEmpty> newPassword(int userId , String password){
        init();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id" , userId );
        hashMap.put("password" , password);
        return serviceApiInterface.newPassword(hashMap);
    }

    /**
     * notification is an int, not a boolean, and goes in under the key notifcation; keys are sent
     * verbatim, so changing a key string changes the field the server receives.
     */
    public static Call<ResponeEmpty> changeSetting(int userId , String language , int notification){
        init();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id" , userId);
        hashMap.put("language" , language);
        hashMap.put("notifcation" , notification);
        return serviceApiInterface.changeSetting(hashMap);
    }

    /**
     * The body model is forwarded unchanged to the contact endpoint.
     */
    public static Call<ResponeEmpty> sendMessage(BodySendMessage bodySendMessage){
        init();
        return serviceApiInterface.sendMessage(bodySendMessage);
    }

    /**
     * Sends the same fields as getNotification plus a limit entry holding notifyID, posted to the
     * separate notifcation_limit endpoint; for example (7, "en", 30) yields user_id 7, language
     * en, limit 30.
     */
    public static Call<ResponeNotification> getNotificationPagination(int userID , String lang , int notifyID ){
        init();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id" , userID);
        hashMap.put("language" , lang);
        hashMap.put("limit" , notifyID);
        return serviceApiInterface.getNotificationPagination(hashMap);
    }

    /**
     * Counterpart of getNotificationPagination without the limit entry: only user_id and language
     * are sent, to the notifcation endpoint.
     */
    public static Call<ResponeNotification> getNotification(int userID , String language){
        init();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id" , userID);
        hashMap.put("language" , language);
        return serviceApiInterface.getNotification(hashMap);
    }

    /**
     * Forwards the BodyNewOrder to orders/client/neworder.
     */
    public static Call<ResponeEmpty> setNewOrder(BodyNewOrder bodyNewOrder){
        init();
        return serviceApiInterface.setNewOrder(bodyNewOrder);
    }

    /**
     * The id parameter is sent under provider_serv_id, not under the user_id key that most other
     * maps here use.
     */
    public static Call<ResponeGetProviderDetails> getProviderDetails(int serviceProviderId , String lang){
        init();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("provider_serv_id" , serviceProviderId);
        hashMap.put("language" , lang);
        return serviceApiInterface.getProviderDetails(hashMap);
    }

    /**
     * Returns the same response type as login, so both replies can be parsed with one model.
     */
    public static Call<ResponeRegister> getUserInfo(int userId , String lang){
        init();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id" , userId);
        hashMap.put("language" , lang);
        return serviceApiInterface.getUserInfo(hashMap);
    }

    /**
     * providerId goes under user_id and the status string under serv, posted to
     * provider/newupdateserv.
     */
    public static Call<ResponeEmpty> updateProviderService(int providerId , String status){
        init();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id" , providerId);
        hashMap.put("serv" , status);
        return serviceApiInterface.updateProviderService(hashMap);
    }

    /**
     * Pairs with updateProviderService: it reads the provider's services from provider/allserv
     * using user_id and language.
     */
    public static Call<ResponeProviderService> getAllProviderService(int userId , String lang){
        init();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id" , userId);
        hashMap.put("language" , lang);
        return serviceApiInterface.getAllProviderService(hashMap);
    }

    public static Call<ResponeEmpty> setMoreInformation(BodyMoreInformation bodyMoreInformation){
        init();
        return serviceApiInterface.setMoreInformation(bodyMoreInformation);
    }
    /**
     * Both coordinates are boxed to Double; the longitude goes under the key lang, which is
     * separate from the language key the other maps use.
     */
    public static Call<ResponeEmpty> changeProviderServiceLocation(int userId , double lat , double lng){
        init();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id" , userId);
        hashMap.put("lat" , lat);
        hashMap.put("lang" , lng);
        return serviceApiInterface.changeProviderServiceLocation(hashMap);
    }
    /**
     * Four fields identify the account to delete; each argument is copied into the map under its
     * snake_case key.
     */
    public static Call<ResponeEmpty> deleteAccount(int userId , String devType , String accountType , String macAddress){
        init();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id" , userId);
        hashMap.put("dev_type" , devType);
        hashMap.put("account_type" , accountType);
        hashMap.put("mac_address" , macAddress);
        return serviceApiInterface.deleteAccount(hashMap);
    }
    /**
     * Fetches the provider's new-orders list; getProviderHomeOrderPagination adds a limit entry to
     * this same user_id and language body.
     */
    public static Call<ResponeProviderHomeOrder> getProviderHomeOrder(int userId ,String lang ){
        init();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id" , userId);
        hashMap.put("language" , lang);
        return serviceApiInterface.getProviderHomeOrder(hashMap);
    }
    /**
     * Sends the same body as getProviderHomeOrder plus a limit taken from order_id, posted to
     * neworders_limit; e.g. (5, "ar", 120) sends user_id 5, language ar, limit 120.
     */
    public static Call<ResponeProviderHomeOrder> getProviderHomeOrderPagination (int userId ,String lang ,int order_id){
        init();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id" , userId);
        hashMap.put("language" , lang);
        hashMap.put("limit" , order_id);
        return serviceApiInterface.getProviderHomeOrderPagination(hashMap);
    }
    /**
     * setAcceptOrder and setDeclineOrder build identical maps and differ only in the endpoint,
     * acceptorder versus canselorder.
     */
    public static Call<ResponeEmpty> setAcceptOrder(int userID ,int orderId, String lang ){
        init();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id" , userID);
        hashMap.put("order_id" , orderId);
        hashMap.put("language" , lang);
        return serviceApiInterface.setAcceptOrder(hashMap);
    }

    public static Call<ResponeEmpty> setDeclineOrder(int userID ,int orderId, String lang ){
        init();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id" , userID);
        hashMap.put("order_id" , orderId);
        hashMap.put("language" , lang);
        return serviceApiInterface.setDeclineOrder(hashMap);
    }

    /**
     * Paged form of getProviderMyOrder that posts to myorders_limit; it reuses the
     * ResponeProviderHomeOrder response type.
     */
    public static Call<ResponeProviderHomeOrder> getProviderMyOrderPagination (int userId ,String lang ,int order_id){
        init();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id" , userId);
        hashMap.put("language" , lang);
        hashMap.put("limit" , order_id);
        return serviceApiInterface.getProviderMyOrderPagination(hashMap);
    }

    public static Call<ResponeProviderHomeOrder> getProviderMyOrder (int userId ,String lang){
        init();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id" , userId);
        hashMap.put("language" , lang);
        return serviceApiInterface.getProviderMyOrder(hashMap);
    }

    /**
     * Calls interface methods spelled getProviderFinshedOrderPagination and
     * getProviderFinshedOrder; renaming either side means updating the other.
     */
    public static Call<ResponeProviderHomeOrder> getProviderFinishedOrderPagination (int userId ,String lang ,int order_id){
        init();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id" , userId);
        hashMap.put("language" , lang);
        hashMap.put("limit" , order_id);
        return serviceApiInterface.getProviderFinshedOrderPagination(hashMap);
    }

    public static Call<ResponeProviderHomeOrder> getProviderFinishedOrder (int userId ,String lang){
        init();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id" , userId);
        hashMap.put("language" , lang);
        return serviceApiInterface.getProviderFinshedOrder(hashMap);
    }

    /**
     * price is an int, so only whole amounts can be sent; it goes into the body alongside user_id,
     * order_id and language.
     */
    public static Call<ResponeEmpty> endOrder (int userId,int orderId , int price , String lang){
        init();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id" , userId);
        hashMap.put("order_id" , orderId);
        hashMap.put("price" , price);
        hashMap.put("language" , lang);
        return serviceApiInterface.endOrder(hashMap);
    }

    /**
     * Calls the interface method named about, which posts page_id and language to pages.
     */
    public static Call<ResponeAbout> getAbout(int pageId , String language){
        init();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("page_id" , pageId);
        hashMap.put("language" , language);
        return serviceApiInterface.about(hashMap);
    }

    /**
     * Forwards to updateProviderData, whose endpoint is profile/provider_update.
     */
    public static Call<ResponeEmpty> updateProvider(BodyUpdateProvider bodyUpdateProvider){
        init();
        return serviceApiInterface.updateProviderData(bodyUpdateProvider);
    }

    /**
     * Unlike the map-based calls, lang is placed in the URL path of FAQ/{language} and sent with a
     * GET that has no body.
     */
    public static Call<ResponeFaq> getFaq(String lang){
        init();
        return serviceApiInterface.getFaq(lang);
    }

    /**
     * Calls getService, which posts the model to serv/ServIndex.
     */
    public static Call<ResponeGetServiceIndex> getServiceIndex(BodyServiceIndex bodyServiceIndex){
        init();
        return serviceApiInterface.getService(bodyServiceIndex);
    }

    /**
     * Uses a HashMap<String, Integer> because getProviders declares that exact parameter type; a
     * HashMap<String, Object> would not compile here.
     */
    public static Call<ResponeGetServiceProvider> getServiceProvider(int serviceId ){
        init();
        HashMap<String , Integer> intHashMap = new HashMap<>();
        intHashMap.put("serv_id" , serviceId);
        return serviceApiInterface.getProviders(intHashMap);
    }

    /**
     * Fetches the client-side order list from orders/client/showorders, typed ResponeMyOrder
     * rather than the provider's ResponeProviderHomeOrder.
     */
    public static Call<ResponeMyOrder> getMyOrders(int userId , String lang){
        init();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id" , userId);
        hashMap.put("language" , lang);
        return serviceApiInterface.getMyOrders(hashMap);
    }

    /**
     * Fetches a single order from orders/client/showorder, the singular path, versus showorders in
     * getMyOrders.
     */
    public static Call<ResponeOrderDetails> getOrderDetails(int orderId , String language){
        init();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("order_id" , orderId);
        hashMap.put("language" , language);
        return serviceApiInterface.getOrderDetails(hashMap);
    }

    /**
     * del is sent as delete_id along with user_id and order_id to orders/client/ordercansel.
     */
    public static Call<ResponeEmpty> setCancelOrder(int userId , int orderId ,int del ){
        init();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id" , userId);
        hashMap.put("order_id" , orderId);
        hashMap.put("delete_id" , del);
        return serviceApiInterface.setCancelOrder(hashMap);
    }

    public static Call<ResponeBillView> getBillView(int orderId , String lang){
        init();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("order_id" , orderId);
        hashMap.put("language" , lang);
        return serviceApiInterface.getBillView(hashMap);
    }

    /**
     * providerId is sent under user_id, and rate stays a float boxed to Float alongside the
     * comment string.
     */
    public static Call<ResponeEmpty> setRating(int serviceId , int providerId ,String comment, float rate){
        init();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("serv_id" , serviceId);
        hashMap.put("user_id" , providerId);
        hashMap.put("comment" , comment);
        hashMap.put("rate" , rate);
        return serviceApiInterface.setRating(hashMap);
    }

    /**
     * The code is sent as the sole field cobon to orders/client/cobon.
     */
    public static Call<ResponeEmpty> checkCobon(String code){
        init();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("cobon" , code);
        return serviceApiInterface.checkCobon(hashMap);
    }

    /**
     * newUserImage is a String placed under user_img, so the image travels as text inside the body
     * rather than as a multipart part; the reply type ResponeUpdateImage differs from the other
     * profile updates.
     */
    public static Call<ResponeUpdateImage> updateProfilePicture(int userId, String newUserImage){
        init();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id" , userId);
        hashMap.put("user_img" , newUserImage);
        return serviceApiInterface.setUpdateProfilePicture(hashMap);
    }

    /**
     * Posts user_id and the new phone to profile/change_phone.
     */
    public static Call<ResponeEmpty> changeUserPhone(int userId, String newPhone){
        init();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id" , userId);
        hashMap.put("phone" , newPhone);
        return serviceApiInterface.changeUserPhone(hashMap);
    }

    /**
     * This method and the two below forward their models unchanged to profile_update,
     * change_password and change_email.
     */
    public static Call<ResponeEmpty> updateUserProfile(BodyUserProfile body){
        init();
        return serviceApiInterface.updateUserProfile(body);
    }

    public static Call<ResponeEmpty> changeUserPassword(BodyUserPassword body){
        init();
        return serviceApiInterface.changeUserPassword(body);
    }

    public static Call<ResponeEmpty> changeUserEmail(BodyUserEmail body){
        init();
        return serviceApiInterface.changeUserEmail(body);
    }

    /**
     * Asks ApiClient for its client and creates a fresh ServiceApiInterface proxy, storing it in
     * the shared field; every wrapper except sendSms runs this before reading the field.
     */
    private static void init(){
        serviceApiInterface = ApiClient.getClient().create(ServiceApiInterface.class);
    }

    /**
     * Builds its own proxy from ApiClientForSms and keeps it local, so the relative path
     * sendsms.php resolves against that client's base URL, not ApiClient's, and the shared field
     * is untouched.
     */
    public static Call<Integer> sendSms(String message , String phone){
        ServiceApiInterface servicesForSms = ApiClientForSms.getClient().create(ServiceApiInterface.class);
        // The username, password and sender are fixed string literals passed as query parameters
        // next to the message and phone; the reply is converted to an Integer by the SMS client's
        // converter.
        return servicesForSms.sendSms("YOUR_SMS_USERNAME" , "YOUR_SMS_PASSWORD" , message , phone , "SampleSender");
    }
}
