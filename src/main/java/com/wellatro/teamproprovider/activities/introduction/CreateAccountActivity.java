/*
 * Collects the final sign-up fields and registers the account. onCreate reads the country id,
 * phone and coordinates passed from the previous steps, then init() loads that country's cities
 * into cityModelArrayList. The city picker indexes into that same list to set selectedCityId. The
 * create button runs validate() and then sends one BodyRegister. On success the returned user is
 * stored in PrefManger, the login flag is set and NeededInformationActivity opens. The loading
 * dialog made in bind() is reused for both requests.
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
import android.widget.TextView;
import android.widget.Toast;

import com.wellatro.teamproprovider.R;
import com.wellatro.teamproprovider.applicationModels.bodyModels.BodyRegister;
import com.wellatro.teamproprovider.applicationModels.models.CityModel;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeGetCities;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeRegister;
import com.wellatro.teamproprovider.customView.UnCaughtException;
import com.wellatro.teamproprovider.dialogs.SingleChoiseCityDialog;
import com.wellatro.teamproprovider.layers.AppLogger;
import com.wellatro.teamproprovider.layers.CommonUtils;
import com.wellatro.teamproprovider.localDb.PrefManger;
import com.wellatro.teamproprovider.retrofitInterfaces.StandardApiClass;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Last sign-up form: name, company, email, password and a city of the chosen country. The account
 * is registered with the confirmed phone and the picked location, then NeededInformationActivity
 * opens.
 */
public class CreateAccountActivity extends AppCompatActivity {
    private int selectedCountryId;
    /**
     * -1 means no city picked yet; validate() refuses to register while it stays -1.
     */
    private int selectedCityId = -1;
    private String phoneNumber;
    /**
     * Both default to 0 when the extras are absent and go into the register body unchanged.
     */
    private double lat, lng;

    private SingleChoiseCityDialog choiseDialogCity;
    /**
     * Filled only by init(); the dialog lists it and the picked index is read back from it, so the
     * two must stay the same list.
     */
    ArrayList<CityModel> cityModelArrayList = new ArrayList<>();

    EditText etUserName, etCompanyName, etEmail, etPassword;
    View viewChangeCity;
    TextView tvCityName;
    Button btnCreate;

    ProgressDialog progressDialog;
    PrefManger prefManger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);
        // Sets the process-wide handler for uncaught exceptions.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));

        // -1 when absent; that value is then used both for the city lookup and in the register
        // body.
        selectedCountryId = getIntent().getIntExtra("selectedCountryId", -1);
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        lat = getIntent().getDoubleExtra("lat", 0);
        lng = getIntent().getDoubleExtra("lng", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setTitle(getString(R.string.create_account));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        bind();
        init();
        onClicks();
    }

    private void bind() {
        prefManger = new PrefManger(this);
        choiseDialogCity = new SingleChoiseCityDialog();
        // Dismissed by either city-request callback and reused for the register request.
        progressDialog = CommonUtils.showLoadingDialog(this);

        etUserName = findViewById(R.id.etUserName);
        etCompanyName = findViewById(R.id.etCompanyName);
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        viewChangeCity = findViewById(R.id.viewChangeCity);
        tvCityName = findViewById(R.id.tvCityName);
        btnCreate = findViewById(R.id.btnCreate);
    }

    private void init() {
        // Cities are requested for the country chosen earlier, in the saved language.
        StandardApiClass.getCities(selectedCountryId, prefManger.getSettingLanguage()).enqueue(new Callback<ResponeGetCities>() {
            @Override
            public void onResponse(Call<ResponeGetCities> call, Response<ResponeGetCities> response) {
                progressDialog.dismiss();
                AppLogger.log("retrofit2", "onResponse");
                // On any other reply the list stays empty, so the picker offers nothing and
                // validate() stops at the city.
                if (response.code() == 200 && response.body().getResponsecode() == 1) {
                    cityModelArrayList.addAll(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<ResponeGetCities> call, Throwable t) {
                progressDialog.dismiss();
                AppLogger.log("retrofit2", "onFailure " + t.getMessage());
            }
        });
    }

    private void onClicks() {
        viewChangeCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap from the list as it is at that moment.
                final AlertDialog dialog = choiseDialogCity.dialog(CreateAccountActivity.this, cityModelArrayList, getString(R.string.choose_city));
                dialog.show();
                // The listener is set again on each tap, replacing the one from the previous
                // opening.
                choiseDialogCity.setOnClickListener(new SingleChoiseCityDialog.onItemsSelected() {
                    @Override
                    public void onclick(int i) {
                        // i is a position in the dialog, which was built from cityModelArrayList,
                        // so the same index gives the matching city.
                        selectedCityId = cityModelArrayList.get(i).getCityId();
                        tvCityName.setText(cityModelArrayList.get(i).getName());
                        // Clears the error validate() may have put on the city field.
                        tvCityName.setError(null);
                        dialog.dismiss();
                    }
                });
            }
        });

        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!validate()) return;
                // Reuses the dialog created in bind(), which the city callback has already
                // dismissed.
                progressDialog.show();
                // The body combines the four typed fields with the phone, country, city and
                // coordinates gathered across the sign-up screens.
                StandardApiClass.register(new BodyRegister(etUserName.getText().toString(), etCompanyName.getText().toString(),
                        etEmail.getText().toString(), etPassword.getText().toString(), phoneNumber, selectedCountryId,
                        selectedCityId, lat, lng)).enqueue(new Callback<ResponeRegister>() {
                    @Override
                    public void onResponse(Call<ResponeRegister> call, Response<ResponeRegister> response) {
                        progressDialog.dismiss();
                        AppLogger.log("onResponse", new Gson().toJson(response.body()));
                        if (response.code() == 200) {
                            if (response.body().getResponsecode() == 1) {
                                // Only the first returned user is stored; then the login flag is
                                // set so the session counts as signed in.
                                prefManger.setUserInfo(response.body().getData().get(0));
                                prefManger.setIsUserLogin(true);
                                // This screen is not finished, so back navigation can return to
                                // the form.
                                startActivity(new Intent(CreateAccountActivity.this, NeededInformationActivity.class));
                            } else if (response.body().getSubcode() == 7) {
                                // Phone number registered in the meantime
                                Toast.makeText(CreateAccountActivity.this, getText(R.string.error_phone_exist), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    // A failure is only logged and the form stays filled for another try.
                    @Override
                    public void onFailure(Call<ResponeRegister> call, Throwable t) {
                        progressDialog.dismiss();
                        AppLogger.log("onResponse", "" + t.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Stops at the first empty field, in screen order, then at a missing city.
     */
    private boolean validate() {
        // For example, with a name filled and the company empty, only the company field gets an
        // error and email and password are not checked.
        for (EditText et : new EditText[]{etUserName, etCompanyName, etEmail, etPassword}) {
            if (et.getText().toString().isEmpty()) {
                et.setError(getString(R.string.error_empty));
                return false;
            }
        }
        // The city is checked after all four text fields, so its error appears only once they are
        // filled.
        if (selectedCityId == -1) {
            tvCityName.setError(getString(R.string.error_empty));
            return false;
        }
        return true;
    }
}
