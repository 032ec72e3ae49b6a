/*
 * Settings screen where a provider picks the app language, turns notifications on or off and
 * deletes the account, each through a server call shown with one shared progress dialog. onCreate
 * sets up the toolbar and then runs bind, init and onClicks in that order: init reads the
 * PrefManger and views that bind creates, and the listeners use the languageList that init fills.
 * Stored preferences change only after a reply with HTTP 200 and response code 1. A refused or
 * failed notification change turns the switch back. A language change restarts MainActivity, and a
 * deletion clears preferences and restarts at SplashActivity in a fresh task.
 */
package com.wellatro.teamproprovider.activities.navPackage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.wellatro.teamproprovider.R;
import com.wellatro.teamproprovider.activities.base.MainActivity;
import com.wellatro.teamproprovider.activities.introduction.SplashActivity;
import com.wellatro.teamproprovider.applicationModels.models.CityModel;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeEmpty;
import com.wellatro.teamproprovider.dialogs.DeleteAccountDialog;
import com.wellatro.teamproprovider.dialogs.SendOrderDialog;
import com.wellatro.teamproprovider.dialogs.SingleChoiseCityDialog;
import com.wellatro.teamproprovider.layers.AppLogger;
import com.wellatro.teamproprovider.layers.CommonUtils;
import com.wellatro.teamproprovider.layers.Features;
import com.wellatro.teamproprovider.localDb.PrefManger;
import com.wellatro.teamproprovider.retrofitInterfaces.ServiceApiClass;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingActivity extends AppCompatActivity {
    View viewChangeLanguage, tvDeleteAccount;
    TextView tvLanguage;
    Switch swNotification;
    PrefManger prefManger;
    ProgressDialog progressDialog;
    /**
     * One dialog object is reused for every language pick; its item listener is replaced each time
     * the language row is tapped.
     */
    private SingleChoiseCityDialog choiseDialog;
    /**
     * Holds exactly two entries, Arabic at index 0 and English at index 1, and the choice handler
     * maps index 0 to "ar" and any other index to "en", so the order here must match that mapping.
     */
    private List<CityModel> languageList = new ArrayList<>();

    /**
     * A new dialog is built on each tap of the delete row; the field only keeps the latest one.
     */
    DeleteAccountDialog deleteAccountDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.action_settings));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_chevron_left_black_24dp);
        // The toolbar's up arrow behaves like the back key and just leaves this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // bind must come first because init and onClicks use the views and PrefManger it creates.
        bind();
        init();
        onClicks();

    }



    /**
     * When a configuration change reaches this activity, the stored language code replaces the
     * locale in the new configuration and in the JVM default. Resources therefore keep resolving
     * in the chosen language, for example a stored "en" gives new Locale("en"), rather than
     * falling back to the device language.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        String lang = prefManger.getSettingLanguage();
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        newConfig.locale = locale;
        getBaseContext().getResources().updateConfiguration(newConfig, getBaseContext().getResources().getDisplayMetrics());
    }

    private void bind(){
        choiseDialog=new SingleChoiseCityDialog();
        // The loading dialog is created and dismissed at once, so the field is non-null but hidden
        // until a request calls show().
        progressDialog= CommonUtils.showLoadingDialog(this);
        progressDialog.dismiss();
        prefManger=new PrefManger(this);
        viewChangeLanguage=findViewById(R.id.viewChangeLanguage);
        tvLanguage=(TextView)findViewById(R.id.tvLanguage);
        swNotification=(Switch)findViewById(R.id.swNotification);
        tvDeleteAccount=findViewById(R.id.tvDeleteAccount);

    }

    private void init(){
        // CityModel serves only as a named item here, because the single-choice dialog takes a
        // list of CityModel; only the name is set.
        CityModel cityModel=new CityModel();
        CityModel cityModel2=new CityModel();
        cityModel.setName(getText(R.string.arabic).toString());
        languageList.add(cityModel);
        cityModel2.setName(getText(R.string.english).toString());
        languageList.add(cityModel2);

        // Only the code "ar" shows Arabic; any other stored value shows English.
        if(prefManger.getSettingLanguage().equals("ar"))
            tvLanguage.setText(R.string.arabic);
        else
            tvLanguage.setText(R.string.english);



        // The switch is set before onClicks attaches its listener, so this initial value sends no
        // request.
        swNotification.setChecked(prefManger.getSettingNotification());


    }


    private void onClicks(){
        tvDeleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                                // The callback passed in holds the deletion request; it runs when
                                // the dialog reports that the user chose to continue.
                                deleteAccountDialog=new DeleteAccountDialog(SettingActivity.this, new SendOrderDialog.onContinueClick() {
                                    @Override
                                    public void onclick() {
                                        AppLogger.log("Delete","delete");
                                        progressDialog.show();
                                        // The request sends the stored user id, the fixed platform
                                        // "android", the role "provider" and the device MAC
                                        // address read through CommonUtils.
                                        Call<ResponeEmpty> call = ServiceApiClass.deleteAccount(prefManger.getUserId(), "android", "provider" , CommonUtils.getMacAddress(SettingActivity.this));

                                        call.enqueue(new Callback<ResponeEmpty>() {
                                            @Override
                                            public void onResponse(Call<ResponeEmpty> call, Response<ResponeEmpty> response) {
                                                progressDialog.dismiss();
                                                AppLogger.log("onResponse", new Gson().toJson(response.body()));
                                                // Any other HTTP code or response code only
                                                // dismisses the progress dialog, so the user stays
                                                // signed in on this screen.
                                                if (response.code() == 200 && response.body().getResponsecode() == 1) {
                                                    // Stored preferences are cleared before this screen
                                                    // closes. The splash screen then starts as the root
                                                    // of a new task, because NEW_TASK with CLEAR_TASK
                                                    // removes every activity already in the task.
                                                    prefManger.clearAll();
                                                    SettingActivity.this.finish();
                                                    Intent intent = new Intent(SettingActivity.this, SplashActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    startActivity(intent);
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<ResponeEmpty> call, Throwable t) {
                                                // A failed call only hides the dialog and logs the
                                                // message; nothing on screen tells the user.
                                                progressDialog.dismiss();
                                                AppLogger.log("onResponse", "" + t.getMessage());
                                            }
                                        });
                                    }
                                });

            }
        });
        swNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean bol) {
                // Setting the switch back to the stored value after a refusal sends nothing.
                if (bol == prefManger.getSettingNotification()) return;
                progressDialog.show();
                // changeSetting always carries both settings, so the stored language goes along
                // unchanged with the new notification value as 1 or 0.
                Call<ResponeEmpty> call = ServiceApiClass.changeSetting(prefManger.getUserId(), prefManger.getSettingLanguage(), bol ? 1 : 0);

                call.enqueue(new Callback<ResponeEmpty>() {
                    @Override
                    public void onResponse(Call<ResponeEmpty> call, Response<ResponeEmpty> response) {
                        progressDialog.dismiss();
                        AppLogger.log("onResponse", new Gson().toJson(response.body()));
                        // The stored value changes only on success. Otherwise the switch is turned
                        // back, which fires this listener again with a value equal to the stored
                        // one, so the guard returns. Example: stored true and the user switches
                        // off, so bol is false and 0 is sent. If the server answers code 0,
                        // setChecked(true) runs, and true equals the stored true, so nothing more
                        // is sent.
                        if (response.code() == 200 && response.body().getResponsecode() == 1) {
                            prefManger.setSettingNotification(bol);

                        } else swNotification.setChecked(!bol);
                    }

                    @Override
                    public void onFailure(Call<ResponeEmpty> call, Throwable t) {
                        progressDialog.dismiss();
                        AppLogger.log("onResponse", "" + t.getMessage());
                        swNotification.setChecked(!bol);
                    }
                });

            }
        });
        viewChangeLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new AlertDialog is built on every tap from the two-entry list, and the item
                // listener is attached to the shared dialog object right after it is shown.
                final AlertDialog dialog = choiseDialog.dialog(SettingActivity.this, languageList, getString(R.string.choose_language));
                dialog.show();
                choiseDialog.setOnClickListener(new SingleChoiseCityDialog.onItemsSelected() {
                    @Override
                    public void onclick(int which) {
                        dialog.dismiss();
                        final String lang ;
                        // Example: which is 1, so lang is "en" and text is R.string.english; index
                        // 0 gives "ar" and R.string.arabic.
                        lang=(which==0)?"ar":"en";
                        final int text;
                        text=( which==0)?R.string.arabic:R.string.english;
                        // The current notification flag is re-sent unchanged, because
                        // changeSetting updates both settings in one call.
                        int noti=prefManger.getSettingNotification()?1:0;
                        progressDialog.show();
                        Call<ResponeEmpty> call = ServiceApiClass.changeSetting(prefManger.getUserId(), lang, noti);

                        call.enqueue(new Callback<ResponeEmpty>() {
                            @Override
                            public void onResponse(Call<ResponeEmpty> call, Response<ResponeEmpty> response) {
                                progressDialog.dismiss();
                                AppLogger.log("onResponse", new Gson().toJson(response.body()));
                                // On success the language is stored and applied, and this screen
                                // is replaced by a new MainActivity so the following screens load
                                // in the new language. A refusal or a failure leaves the stored
                                // language and the label as they were.
                                if (response.code() == 200 && response.body().getResponsecode() == 1) {
                                    prefManger.setSettingLanguage(lang);
                                    tvLanguage.setText(text);
                                    Features.setLocale(SettingActivity.this,lang);
                                    SettingActivity.this.finish();
                                    startActivity(new Intent(SettingActivity.this, MainActivity.class));
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponeEmpty> call, Throwable t) {
                                progressDialog.dismiss();
                                AppLogger.log("onResponse", "" + t.getMessage());
                            }
                        });
                    }
                });


            }
        });
    }



}
