/*
 * Persists the logged-in user's profile, selected country and city, and app settings in one
 * SharedPreferences file through typed getters and setters. Every setter writes through a single
 * shared editor and commits straight away, and getters fall back to defaults such as -1 for ids
 * and an empty string for most text. setUserInfo copies a whole UserModel in one commit, while
 * clearAll wipes the file but keeps the settings token and marks the app as opened before.
 */
package com.wellatro.teamproprovider.localDb;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellatro.teamproprovider.applicationModels.models.UserModel;

public class PrefManger {


    private static final String PREF_NAME = "teamproproviderPrefName";
    private final String FirstTimeToOpenApplication = "firstTimeOpenApp";
    private final String IsUserLogin = "IsUserLogin";
    private final String CityID = "CityID";
    private final String CountryId = "CountryId";
    private final String Email = "Email";
    private final String Language = "Language";
    private final String Phone = "Phone";
    private final String Place_id = "Place_id";
    private final String UserId = "UserId";
    private final String UserImg = "UserImg";
    private final String UserName = "UserName";
    private final String SelectedCountryName = "SelectedCountryName";
    private final String SelectedCountryFlag = "selectedCountryFlag";
    private final String SelectedCountryPhoneCode = "SelectedCountryPhoneCode";
    private final String Cityname = "Cityname";
    private final String CompanyName = "CompanyName";
    private final String ServiceCount = "ServiceCount";
    private final String ResidentId = "ResidentId";
    private final String Experience = "Experience";
    private final String Currency = "Currency";
    private final String FromTime = "FromTime";
    private final String ToTime = "ToTime";

    /**
     * Settings keys; clearAll keeps only SettingToken among them, so language, notification and
     * location settings return to their defaults afterwards.
     */
    private final String SettingLanguage = "SettingLanguage";
    private final String SettingNotification = "SettingNotification";
    private final String SettingLocation = "SettingLocation";
    private final String SettingToken = "SettingToken";


    /**
     * 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
     */
    int PrivateMode = 0;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context context;

    public PrefManger(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, PrivateMode);
        // One editor is created per instance and reused; any value put on it stays pending until
        // the next commit, whichever setter makes it.
        editor = pref.edit();
    }

    public void clearAll() {
        // Read before clearing, since editor.clear() followed by commit removes the token too; it
        // is written back straight after.
        String token = getSettingToken();
        editor.clear();
        editor.commit();
        setSettingToken(token);
        // Without this the cleared flag would default to true, so isFirstTimeToOpenApplication
        // reports false after a clear.
        setFirstTimeToOpenApplication(false);
    }

    public void setSettingLanguage(String language) {
        editor.putString(SettingLanguage, language);
        editor.commit();
    }

    public String getSettingLanguage() {
        // Defaults to "ar" until a language is stored; this key is separate from Language, which
        // setUserInfo writes.
        return pref.getString(SettingLanguage, "ar");
    }

    public void setSettingNotification(boolean status) {
        editor.putBoolean(SettingNotification, status);
        editor.commit();
    }

    public boolean getSettingNotification() {
        return pref.getBoolean(SettingNotification, true);
    }

    public void setSettingLocation(boolean status) {
        editor.putBoolean(SettingLocation, status);
        editor.commit();
    }

    public boolean getSettingLocation() {
        return pref.getBoolean(SettingLocation, false);
    }

    public void setSettingToken(String token) {
        editor.putString(SettingToken, token);
        editor.commit();
    }

    public String getSettingToken() {
        return pref.getString(SettingToken, "");
    }


    public void setFirstTimeToOpenApplication(Boolean value) {
        editor.putBoolean(FirstTimeToOpenApplication, value);
        editor.commit();
    }

    public boolean isFirstTimeToOpenApplication() {
        return pref.getBoolean(FirstTimeToOpenApplication, true);
    }

    public void setIsUserLogin(Boolean value) {
        editor.putBoolean(IsUserLogin, value);
        editor.commit();
    }

    public boolean isUserLogin() {
        return pref.getBoolean(IsUserLogin, false);
    }

    /**
     * City and country ids arrive as strings and are parsed to int; a null or non-numeric id
     * throws NumberFormatException before commit, but any value already put stays pending on the
     * shared editor and is saved by the next setter's commit. E.g. cityId "12" with countryId "x"
     * leaves CityID 12 pending.
     */
    public void setUserInfo(UserModel model) {

        editor.putInt(CityID, Integer.parseInt(model.getCityId()));
        editor.putInt(CountryId, Integer.parseInt(model.getCountryId()));
        editor.putString(Email, model.getEmail());
        editor.putString(Language, model.getLanguage());
        editor.putString(Phone, model.getPhone());
        editor.putString(Place_id, model.getPlaceId());
        editor.putInt(UserId, model.getUserId());
        editor.putString(UserImg, model.getUserImg());
        editor.putString(UserName, model.getUsername());
        editor.putString(SelectedCountryName, model.getCountryName());
        editor.putString(SelectedCountryFlag, model.getCountryFlag());
        editor.putString(Cityname, model.getCityName());
        editor.putString(SelectedCountryPhoneCode, model.getCountryNumber());
        editor.putString(CompanyName, model.getCompanyName());
        editor.putInt(ServiceCount, model.getServCount());
        // Optional fields are written only when present, so a null value or an Experience of 0
        // leaves whatever was stored before, e.g. a previous user's Currency, unless clearAll ran
        // first.
        if (model.getResidentIdentity() != null)
            editor.putString(ResidentId, model.getResidentIdentity());
        if (model.getExperience() != 0 )
            editor.putInt(Experience, model.getExperience());
        if (model.getCurrency() != null)
            editor.putString(Currency, model.getCurrency());
        if (model.getFrom() != null)
            editor.putString(FromTime, model.getFrom());
        if (model.getTo() != null)
            editor.putString(ToTime, model.getTo());
        editor.commit();
    }

    public int getServiceCount() {
        return pref.getInt(ServiceCount, 0);
    }

    public void setServiceCount(int servCount) {
        editor.putInt(ServiceCount, servCount);
        editor.commit();
    }

    public String getUserEmail() {
        return pref.getString(Email, "");
    }

    /**
     * Writes the same Email key that setUserInfo fills, so whichever call commits last wins.
     */
    public void setUserMail(String userMail) {
        editor.putString(Email, userMail);
        editor.commit();
    }

    public int getCityID() {
        // -1 means no city is stored, as after clearAll or on a fresh install.
        return pref.getInt(CityID, -1);
    }

    public void setCityID(int CityIdNo) {
        editor.putInt(CityID, CityIdNo);
        editor.commit();
    }

    public int getCountryId() {
        return pref.getInt(CountryId, -1);
    }

    public void setCountryId(int CountryIdNo) {
        editor.putInt(CountryId, CountryIdNo);
        editor.commit();
    }

    public String getUserName() {
        return pref.getString(UserName, "");
    }

    public void setUserName(String userName) {
        editor.putString(UserName, userName);
        editor.commit();
    }

    public String getCompanyName() {
        return pref.getString(CompanyName, "");
    }

    public void setCompanyName(String companyName) {
        editor.putString(CompanyName, companyName);
        editor.commit();
    }

    /**
     * No single setter exists for UserId; it is written only by setUserInfo and defaults to -1.
     */
    public int getUserId() {
        return pref.getInt(UserId, -1);
    }

    public String getUserImg() {
        return pref.getString(UserImg, "");
    }

    public void setUserImg(String userImg) {
        editor.putString(UserImg, userImg);
        editor.commit();
    }

    public String getUserPhone() {
        return pref.getString(Phone, "");
    }

    public void setUserPhone(String userPhone) {
        editor.putString(Phone, userPhone);
        editor.commit();
    }

    public String getSelectedCountryName() {
        return pref.getString(SelectedCountryName, "");
    }

    public void setSelectedCountryName(String countryName) {
        editor.putString(SelectedCountryName, countryName);
        editor.commit();
    }

    public String getSelectedCityName() {
        return pref.getString(Cityname, "");
    }

    public void setSelectedCityName(String cityName) {
        editor.putString(Cityname, cityName);
        editor.commit();
    }

    public String getSelectedCountryFlag() {
        return pref.getString(SelectedCountryFlag, "");
    }

    public void setSelectedCountryFlag(String countryFlag) {
        editor.putString(SelectedCountryFlag, countryFlag);
        editor.commit();
    }

    public String getSelectedCountryPhoneCode() {
        // Unlike the other text getters this falls back to "2" rather than an empty string.
        return pref.getString(SelectedCountryPhoneCode, "2");
    }

    /**
     * The parameter holds the phone code, stored under SelectedCountryPhoneCode.
     */
    public void setSelectedCountryPhoneCode(String countryFlag) {
        editor.putString(SelectedCountryPhoneCode, countryFlag);
        editor.commit();
    }




}
