/*
 * Central table of server addresses: two absolute base URLs and a set of relative endpoint paths
 * for accounts, profile, services, orders, notifications and ratings. BASE_URL ends in a slash and
 * no path starts with one, so joining them gives a full address, for example BASE_URL + LOGIN ends
 * in public/api/login. Every member is a compile-time String constant, so the class holds no
 * state.
 */
package com.wellatro.teamproprovider.layers;

public class ServerConstant {

    public static final String BASE_URL = "https://api-host.example/public/api/";
    /**
     * Same host as BASE_URL but without the api/ segment, so picture paths resolve under public/
     * rather than public/api/.
     */
    public static final String PICTURES_URL = "https://api-host.example/public/";
    public static final String REGISTER = "register";
    public static final String LOGIN = "login";
    public static final String COUNTRIES = "country_city";
    public static final String ABOUT = "pages";
    public static final String CHECKPHONE = "check_phone";
    public static final String FORGETPASSWORD = "forget_password";
    /**
     * Unlike the other entries this names a script file, so joined with BASE_URL it points at
     * sendsms.php under public/api/.
     */
    public static final String SMS = "sendsms.php";
    public static final String NEWPASSWORD = "new_password";
    public static final String UPDATEPROVIDER = "profile/provider_update";
    public static final String UPDATEIMAGE = "profile/update_photo";
    public static final String USERINFO = "user_information";
    public static final String MOREINFORMATION = "more_information";
    public static final String ALLPROVIDERSERVICE = "provider/allserv";
    public static final String UPDATEPROVIDERSERVICE = "provider/newupdateserv";
    public static final String SERVICEPROVIDER = "serv/ServUser";
    public static final String SERVINDEX = "serv/ServIndex";
    public static final String CHANGEPROVIDERSERVICELOCATION = "profile/ChangeLocation";
    public static final String SENDMESSAGE = "contact";
    /**
     * Each value is sent exactly as written, so changing a spelling here changes the path that is
     * requested.
     */
    public static final String NOTIFICATIONS = "notifcation";
    public static final String PROVIDER_NEW_ORDER = "orders/provider/neworders";
    /**
     * Each _limit path sits beside a plain variant with the same prefix, e.g. neworders and
     * neworders_limit, and the two are distinct paths.
     */
    public static final String PROVIDER_NEW_ORDER_PAGINATION = "orders/provider/neworders_limit";
    public static final String PROVIDER_ORDER = "orders/provider/myorders";
    public static final String PROVIDER_ORDER_PAGINATION = "orders/provider/myorders_limit";
    public static final String FINISHED_ORDER = "orders/provider/orderfinshed";
    public static final String NOTIFICATIONS_LIMIT = "notifcation_limit";
    public static final String FINISHED_ORDER_PAGINATION = "orders/provider/orderfinshed_limit";
    public static final String SHOWORDERS = "orders/client/showorders";
    public static final String NEWORDER = "orders/client/neworder";
    public static final String ORDERDETAILS = "orders/client/showorder";
    public static final String CANCELORDER = "orders/client/ordercansel";
    public static final String PROVIDERDETAILS = "serv/ServProvider";
    public static final String BILLVIEW = "orders/client/bill_view";
    /**
     * Order cancellation has two paths: CANCELORDER under orders/client and this one under
     * orders/provider.
     */
    public static final String DECLINE_ANSWER = "orders/provider/canselorder";
    public static final String ACCEPT_ANSWER = "orders/provider/acceptorder";
    public static final String END_ORDER = "orders/provider/endorder";
    public static final String SETTING = "profile/setting";
    public static final String CHANGEPASSWORD = "profile/change_password";
    public static final String CHANGEEMAIL = "profile/change_email";
    public static final String CHANGEPHONE = "profile/change_phone";
    public static final String UPDATEUSERPROFILE = "profile/profile_update";
    public static final String DELETE_ACCOUNT = "profile/account_delete";
    public static final String CHECKCOBON = "orders/client/cobon";
    public static final String RATING = "orders/client/rate";

}
