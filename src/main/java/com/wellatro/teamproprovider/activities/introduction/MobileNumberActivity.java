/*
 * Collects the provider's phone number together with a country dialling code and checks it with
 * the server before confirmation. onCreate loads the country list in the stored language, makes
 * the first country the selection and enables Continue only when the list has entries. The country
 * picker dialog calls selectAnotherContry, which updates the selection fields and the flag, name
 * and code views together. On Continue the code is put before the typed number and checkphone is
 * called; responsecode 1 opens ConfirmMobileActivity with the country details and the full number.
 * READ_SMS is also requested at start.
 */
package com.wellatro.teamproprovider.activities.introduction;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatro.teamproprovider.R;
import com.wellatro.teamproprovider.applicationModels.models.CountryModel;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeEmpty;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeGetCountries;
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

public class MobileNumberActivity extends AppCompatActivity {
    /**
     * Only selectAnotherContry sets the selection fields, all from the same list entry;
     * selectedCountryIndex stays 0 until then.
     */
    private String selectedPhoneCode;
    private String selectedCountryName;
    private String selectedCountryFlag;
    private int selectedCountryId;
    private int selectedCountryIndex;

    private SingleChoiseDialog choiseDialog;
    View viewChangeCountry;
    /**
     * Filled once by the countries response; the picker dialog and Continue read it by index.
     */
    ArrayList<CountryModel> countryModelArrayList = new ArrayList<>();

    Button btnCont;
    ImageView ivCountryFlag;
    TextView tvCountryName, tvCountryPhoneCode;
    EditText etPhone;

    ProgressDialog progressDialog;
    PrefManger prefManger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 21 and up the layout extends under the status bar, which changeStatusBarColor
        // then makes transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setContentView(R.layout.activity_mobile_number);
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(MobileNumberActivity.this));


        prefManger = new PrefManger(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setTitle("");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // bind goes first because it creates the views and the loading dialog that init's
        // callbacks and the click handlers use.
        bind();
        init();
        onClicks();
        permisstion();
    }

    private void bind() {

        choiseDialog = new SingleChoiseDialog();
        // Created here so both callbacks of the countries request in init can dismiss it; each
        // phone check shows it again.
        progressDialog = CommonUtils.showLoadingDialog(MobileNumberActivity.this);

        btnCont = (Button) findViewById(R.id.btnCont);
        ivCountryFlag = (ImageView) findViewById(R.id.ivCountryFlag);
        tvCountryName = (TextView) findViewById(R.id.tvCountryName);
        tvCountryPhoneCode = (TextView) findViewById(R.id.tvCountryPhoneCode);
        etPhone = (EditText) findViewById(R.id.etPhone);
        viewChangeCountry = findViewById(R.id.viewChangeCountry);
    }

    private void init() {

        // The request is asynchronous, so until it answers the list is empty and the selection
        // fields are unset.
        StandardApiClass.getAllCountrys(prefManger.getSettingLanguage()).enqueue(new Callback<ResponeGetCountries>() {
            @Override
            public void onResponse(Call<ResponeGetCountries> call, Response<ResponeGetCountries> response) {
                progressDialog.dismiss();

                AppLogger.log("retrofit2", "onResponse");

                // If the body is null or responsecode is not 1, no country is selected, the
                // list stays empty and Continue is disabled, as in onFailure.
                if (response.body() != null)
                    if (response.body().getResponsecode() == 1) {
                        countryModelArrayList.addAll(response.body().getData());
                        // With responsecode 1 the first country returned becomes the selection.
                        requestFinshed(true);
                    }
                // Continue is enabled only when entries exist, so its handler never reads an empty
                // list.
                btnCont.setEnabled(!countryModelArrayList.isEmpty());

            }

            @Override
            public void onFailure(Call<ResponeGetCountries> call, Throwable t) {
                progressDialog.dismiss();

                AppLogger.log("retrofit2", "onFailure " + t.getMessage());
                requestFinshed(false);
                btnCont.setEnabled(false);

            }
        });
        changeStatusBarColor();
    }


    /**
     * false does nothing; only true selects the country at index 0.
     */
    private void requestFinshed(boolean res) {
        if (res)
            selectAnotherContry(0);
    }

    /**
     * index must be a valid position in countryModelArrayList. Every selection field and the flag,
     * name and code views are set from that one entry, so they stay consistent.
     */
    private void selectAnotherContry(int index) {
        selectedCountryIndex = index;
        selectedCountryId = countryModelArrayList.get(selectedCountryIndex).getCountryId();
        selectedCountryName = countryModelArrayList.get(selectedCountryIndex).getName();
        selectedCountryFlag = countryModelArrayList.get(selectedCountryIndex).getImage();
        PicassoClass.setImage(selectedCountryFlag, ivCountryFlag);
        tvCountryName.setText(selectedCountryName);
        // getNumber is the dialling code, both shown and kept as selectedPhoneCode.
        tvCountryPhoneCode.setText(countryModelArrayList.get(selectedCountryIndex).getNumber());
        selectedPhoneCode = countryModelArrayList.get(selectedCountryIndex).getNumber();
    }

    private void onClicks() {
        btnCont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number must be non-empty and match Patterns.PHONE; otherwise the field gets
                // error_phone_match and nothing is sent.
                if (!TextUtils.isEmpty(etPhone.getText().toString()) && Patterns.PHONE.matcher(etPhone.getText().toString()).matches()) {

                    // The code is read from the list at the selected index. A code of "+1" with
                    // "5550100" typed gives "+15550100".
                    final String phoneWithKey = countryModelArrayList.get(selectedCountryIndex).getNumber() + etPhone.getText().toString();

                    // Shown again because the countries request dismissed it.
                    progressDialog.show();

                    ServiceApiClass.checkphone(phoneWithKey).enqueue(new Callback<ResponeEmpty>() {
                        @Override
                        public void onResponse(Call<ResponeEmpty> call, Response<ResponeEmpty> response) {

                            progressDialog.dismiss();

                            AppLogger.log("onResponse", new Gson().toJson(response.body()));
                            if (response.code() == 200) {
                                // responsecode 1 moves on to confirmation; any other result except
                                // subcode 7 does nothing visible.
                                if (response.body().getResponsecode() == 1) {

                                    // The full number travels as phoneNumber and the code alone as
                                    // selectedPhoneCode, together with the country id, name and
                                    // flag.
                                    Intent verfyIntent = new Intent(MobileNumberActivity.this, ConfirmMobileActivity.class);
                                    verfyIntent.putExtra("selectedCountryId", selectedCountryId);
                                    verfyIntent.putExtra("selectedCountryName", selectedCountryName);
                                    verfyIntent.putExtra("selectedCountryFlag", selectedCountryFlag);
                                    verfyIntent.putExtra("phoneNumber", phoneWithKey);
                                    verfyIntent.putExtra("selectedPhoneCode", selectedPhoneCode);
                                    startActivity(verfyIntent);


                                } else if (response.body().getSubcode() == 7) {
                                    // Phone number already registered
                                    Toast.makeText(MobileNumberActivity.this, getText(R.string.error_phone_exist), Toast.LENGTH_SHORT).show();
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<ResponeEmpty> call, Throwable t) {

                            progressDialog.dismiss();
                            AppLogger.log("onResponse", "" + t.getMessage());
                        }
                    });


                } else {
                    etPhone.setError(getText(R.string.error_phone_match));
                }
            }
        });

        viewChangeCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A dialog is built from the current list on each click.
                final AlertDialog dialog = choiseDialog.dialog(MobileNumberActivity.this, countryModelArrayList, getString(R.string.choose_country));
                dialog.show();
                // The chosen index i updates the selection through selectAnotherContry, and the
                // dialog then closes.
                choiseDialog.setOnClickListener(new SingleChoiseDialog.onItemsSelected() {
                    @Override
                    public void onclick(int i) {
                        selectAnotherContry(i);
                        dialog.dismiss();
                    }
                });


            }
        });
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the status bar, so the transparent
     * colour takes effect on API 21 and up.
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    void permisstion() {
        // A request is made only when READ_SMS is not granted and no rationale is due. If a
        // rationale is due, nothing is requested.
        if (!(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED)) {

            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_SMS)) {
                // 329 is the request code that identifies this request in the permission result
                // callback.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS},
                        329);

            }
        }
    }
}
