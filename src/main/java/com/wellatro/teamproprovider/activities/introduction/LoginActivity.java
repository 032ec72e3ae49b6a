/*
 * Signs in a provider by phone and password. init() loads the country list, selects its first
 * entry and shows that country's flag, name and dialling code; if loading does not succeed the
 * login button is disabled. The country picker changes selectedCountryIndex through
 * selectAnotherContry(). The login button checks both fields, prefixes the number with the
 * selected country's dialling code and posts BodyLogin. Success stores the user in PrefManger,
 * sets the login flag and replaces this screen with MainActivity.
 */
package com.wellatro.teamproprovider.activities.introduction;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatro.teamproprovider.R;
import com.wellatro.teamproprovider.activities.base.MainActivity;
import com.wellatro.teamproprovider.applicationModels.bodyModels.BodyLogin;
import com.wellatro.teamproprovider.applicationModels.models.CountryModel;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeGetCountries;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeRegister;
import com.wellatro.teamproprovider.customView.UnCaughtException;
import com.wellatro.teamproprovider.dialogs.SingleChoiseDialog;
import com.wellatro.teamproprovider.layers.AppLogger;
import com.wellatro.teamproprovider.layers.CommonUtils;
import com.wellatro.teamproprovider.layers.PicassoClass;
import com.wellatro.teamproprovider.localDb.PrefManger;
import com.wellatro.teamproprovider.retrofitInterfaces.ServiceApiClass;
import com.wellatro.teamproprovider.retrofitInterfaces.StandardApiClass;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login with the country's dialling code, the phone number and the password. The link at the
 * bottom starts sign-up at MobileNumberActivity.
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * Index into countryModelArrayList; set only through selectAnotherContry(), and read when
     * building the full number at login.
     */
    private int selectedCountryIndex;
    private SingleChoiseDialog choiseDialog;
    /**
     * Filled once by init(); both the picker and the login number read from it.
     */
    ArrayList<CountryModel> countryModelArrayList = new ArrayList<>();

    View viewChangeCountry;
    ImageView ivCountryFlag;
    TextView tvCountryName, tvCountryPhoneCode, tvCreateAccount;
    EditText etPhone, etPassword;
    Button btnLogin;

    ProgressDialog progressDialog;
    PrefManger prefManger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Sets the process-wide handler for uncaught exceptions.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // No up arrow is set up here, unlike the other sign-in screens.
        getSupportActionBar().setTitle(getString(R.string.login));

        bind();
        init();
        onClicks();
    }

    private void bind() {
        prefManger = new PrefManger(this);
        choiseDialog = new SingleChoiseDialog();
        // Dismissed by either country-request callback and reused for the login request.
        progressDialog = CommonUtils.showLoadingDialog(this);

        viewChangeCountry = findViewById(R.id.viewChangeCountry);
        ivCountryFlag = findViewById(R.id.ivCountryFlag);
        tvCountryName = findViewById(R.id.tvCountryName);
        tvCountryPhoneCode = findViewById(R.id.tvCountryPhoneCode);
        etPhone = findViewById(R.id.etPhone);
        etPassword = findViewById(R.id.etPassword);
        btnLogin = findViewById(R.id.btnLogin);
        tvCreateAccount = findViewById(R.id.tvCreateAccount);
    }

    private void init() {
        // Countries are requested in the saved language.
        StandardApiClass.getAllCountrys(prefManger.getSettingLanguage()).enqueue(new Callback<ResponeGetCountries>() {
            @Override
            public void onResponse(Call<ResponeGetCountries> call, Response<ResponeGetCountries> response) {
                progressDialog.dismiss();
                AppLogger.log("retrofit2", "onResponse");
                // After a successful load the first country is preselected, so login can use index
                // 0 without the user opening the picker.
                if (response.code() == 200 && response.body().getResponsecode() == 1) {
                    countryModelArrayList.addAll(response.body().getData());
                    selectAnotherContry(0);
                } else btnLogin.setEnabled(false);
            }

            @Override
            public void onFailure(Call<ResponeGetCountries> call, Throwable t) {
                progressDialog.dismiss();
                AppLogger.log("retrofit2", "onFailure " + t.getMessage());
                // The number's prefix depends on a country from the list, as in MobileNumberActivity.
                btnLogin.setEnabled(false);
            }
        });
    }

    /**
     * Keeps the index and the three country views in step; the index must be valid for the loaded
     * list.
     */
    private void selectAnotherContry(int index) {
        selectedCountryIndex = index;
        CountryModel country = countryModelArrayList.get(index);
        // PicassoClass loads the flag image from the country's image value into the view.
        PicassoClass.setImage(country.getImage(), ivCountryFlag);
        tvCountryName.setText(country.getName());
        // getNumber() holds the dialling code, which is shown here and later joined to the phone
        // number.
        tvCountryPhoneCode.setText(country.getNumber());
    }

    private void onClicks() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is checked before the password, so only one error shows at a time.
                if (etPhone.getText().toString().isEmpty()) {
                    etPhone.setError(getString(R.string.error_empty));
                    return;
                }
                if (etPassword.getText().toString().isEmpty()) {
                    etPassword.setError(getString(R.string.error_empty));
                    return;
                }
                // The same full number MobileNumberActivity registers: code then number, no separator.
                String phoneWithKey = countryModelArrayList.get(selectedCountryIndex).getNumber() + etPhone.getText().toString();
                // Reuses the dialog created in bind(), which the country callback has already
                // dismissed.
                progressDialog.show();
                ServiceApiClass.login(new BodyLogin(phoneWithKey, etPassword.getText().toString())).enqueue(new Callback<ResponeRegister>() {
                    @Override
                    public void onResponse(Call<ResponeRegister> call, Response<ResponeRegister> response) {
                        progressDialog.dismiss();
                        AppLogger.log("onResponse", new Gson().toJson(response.body()));
                        if (response.code() == 200) {
                            // Only responsecode 1 logs in; the first user in the returned list is
                            // saved.
                            if (response.body().getResponsecode() == 1) {
                                prefManger.setUserInfo(response.body().getData().get(0));
                                prefManger.setIsUserLogin(true);
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                // Finishing removes the login screen, so back from MainActivity
                                // does not return here.
                                finish();
                            } else {
                                // Any other responsecode gets the same login error; a non-200
                                // reply only closes the dialog.
                                Toast.makeText(LoginActivity.this, getText(R.string.error_login), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponeRegister> call, Throwable t) {
                        progressDialog.dismiss();
                        AppLogger.log("onResponse", "" + t.getMessage());
                    }
                });
            }
        });

        viewChangeCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new dialog from the current list.
                final AlertDialog dialog = choiseDialog.dialog(LoginActivity.this, countryModelArrayList, getString(R.string.choose_country));
                dialog.show();
                // The listener is set again on each opening and replaces the previous one.
                choiseDialog.setOnClickListener(new SingleChoiseDialog.onItemsSelected() {
                    @Override
                    public void onclick(int i) {
                        selectAnotherContry(i);
                        dialog.dismiss();
                    }
                });
            }
        });

        tvCreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is not finished, so backing out of sign-up returns here.
                startActivity(new Intent(LoginActivity.this, MobileNumberActivity.class));
            }
        });
    }
}
