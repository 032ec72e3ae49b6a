/*
 * Displays the provider's locally stored profile and lets the provider edit it or move their
 * service location. onCreate sets up the toolbar, binds the views and wires the clicks once.
 * onResume calls init to fill the views. Change location starts ProviderLocationActivity for a
 * result under REQUEST_LOCATION. onActivityResult then reads lat and lng from the reply, and
 * changeLocation sends them with the user id and shows a toast on success.
 */
package com.wellatro.teamproprovider.activities.navPackage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatro.teamproprovider.R;
import com.wellatro.teamproprovider.activities.introduction.ProviderLocationActivity;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeEmpty;
import com.wellatro.teamproprovider.layers.AppLogger;
import com.wellatro.teamproprovider.layers.CommonUtils;
import com.wellatro.teamproprovider.layers.PicassoClass;
import com.wellatro.teamproprovider.localDb.PrefManger;
import com.wellatro.teamproprovider.retrofitInterfaces.ServiceApiClass;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the profile saved in PrefManger. Edit opens EditProfileActivity; Change location picks a
 * point in ProviderLocationActivity (from = 1) and sends it to the server.
 */
public class ProfileActivity extends AppCompatActivity {
    /**
     * This request code ties the location picker's reply to this screen; onActivityResult ignores
     * any other code.
     */
    private static final int REQUEST_LOCATION = 50;
    ProgressDialog progressDialog;
    PrefManger prefManger;
    ImageView ivProfile;
    TextView tvUserName, tvCompanyName, tvPhone, tvEmail, tvCountryName, tvCityName;
    View viewEdit, viewChangeLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setTitle(getString(R.string.profile));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // bind runs here, before onResume, so init finds prefManger and the views already
        // assigned.
        bind();
        onClicks();
    }

    /**
     * Filled here rather than in onCreate so the values saved by EditProfileActivity show on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        init();
    }

    private void bind() {
        prefManger = new PrefManger(this);
        ivProfile = findViewById(R.id.ivProfile);
        tvUserName = findViewById(R.id.tvUserName);
        tvCompanyName = findViewById(R.id.tvCompanyName);
        tvPhone = findViewById(R.id.tvPhone);
        tvEmail = findViewById(R.id.tvEmail);
        tvCountryName = findViewById(R.id.tvCountryName);
        tvCityName = findViewById(R.id.tvCityName);
        viewEdit = findViewById(R.id.viewEdit);
        viewChangeLocation = findViewById(R.id.viewChangeLocation);
    }

    private void init() {
        // Every value comes from PrefManger, not from the server, so the screen shows whatever was
        // last saved locally.
        PicassoClass.setImage(prefManger.getUserImg(), ivProfile);
        tvUserName.setText(prefManger.getUserName());
        tvCompanyName.setText(prefManger.getCompanyName());
        tvPhone.setText(prefManger.getUserPhone());
        tvEmail.setText(prefManger.getUserEmail());
        tvCountryName.setText(prefManger.getSelectedCountryName());
        tvCityName.setText(prefManger.getSelectedCityName());
    }

    private void onClicks() {
        viewEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is a plain start with no result; edited values are picked up when onResume
                // calls init on return.
                startActivity(new Intent(ProfileActivity.this, EditProfileActivity.class));
            }
        });
        viewChangeLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileActivity.this, ProviderLocationActivity.class);
                // The picker is started for a result so the chosen point comes back through
                // onActivityResult with REQUEST_LOCATION.
                intent.putExtra("from", 1);
                startActivityForResult(intent, REQUEST_LOCATION);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match, so a cancelled picker sends nothing. A
        // missing lat or lng extra reads as 0.0.
        if (requestCode == REQUEST_LOCATION && resultCode == RESULT_OK) {
            changeLocation(data.getDoubleExtra("lat", 0.0), data.getDoubleExtra("lng", 0.0));
        }
    }

    private void changeLocation(double lat, double lng) {
        // The dialog stays up until one of the callbacks dismisses it.
        progressDialog = CommonUtils.showLoadingDialog(this);
        ServiceApiClass.changeProviderServiceLocation(prefManger.getUserId(), lat, lng)
                .enqueue(new Callback<ResponeEmpty>() {
                    @Override
                    public void onResponse(Call<ResponeEmpty> call, Response<ResponeEmpty> response) {
                        progressDialog.dismiss();
                        AppLogger.log("onResponse", new Gson().toJson(response.body()));
                        // The body is logged for every reply, but only a 200 reply with response
                        // code 1 shows the success toast.
                        if (response.code() == 200)
                            if (response.body().getResponsecode() == 1) {
                                Toast.makeText(ProfileActivity.this, getText(R.string.operation_success), Toast.LENGTH_SHORT).show();
                            }
                    }

                    @Override
                    public void onFailure(Call<ResponeEmpty> call, Throwable t) {
                        progressDialog.dismiss();
                        AppLogger.log("onResponse", "onFailure" + t.getMessage());
                    }
                });
    }
}
