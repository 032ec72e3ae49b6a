/*
 * Loads one provider's service offer and lets the user order it. onCreate first reads the intent
 * extras into fields, then bind() creates PrefManger and finds the views, init() fetches the offer
 * and fills four text views, and onClicks() wires the order button. The order request posts the
 * logged-in user id, the same providerServId, the passed coordinates and the typed description.
 * Both requests share the progressDialog field, and each callback dismisses whatever dialog that
 * field holds when it runs. A successful order shows a toast and closes the screen.
 */
package com.wellatro.teamproprovider.activities.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatro.teamproprovider.R;
import com.wellatro.teamproprovider.applicationModels.bodyModels.BodyNewOrder;
import com.wellatro.teamproprovider.applicationModels.models.ServiceProviderModel;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeEmpty;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeGetProviderDetails;
import com.wellatro.teamproprovider.layers.AppLogger;
import com.wellatro.teamproprovider.layers.CommonUtils;
import com.wellatro.teamproprovider.localDb.PrefManger;
import com.wellatro.teamproprovider.retrofitInterfaces.ServiceApiClass;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one provider's offer (extra providerServId) and orders it at the coordinates passed on
 * from ChoosingServiceActivity and ChoosingProviderActivity.
 */
public class ProviderDetailsActivity extends AppCompatActivity {
    /**
     * Replaced with a fresh loading dialog by init() and by every order tap, so a callback
     * dismisses the most recently assigned dialog, not necessarily the one its own request opened.
     */
    ProgressDialog progressDialog;
    PrefManger prefManger;
    TextView tvProviderName, tvCompanyName, tvServiceName, tvPrice;
    EditText etDescription;
    Button btnOrder;
    /**
     * -1 when the extra is absent, and it is sent unchecked to both the details request and the
     * order body.
     */
    private int providerServId;
    /**
     * lat and lng default to 0.0 when the extras are absent and reach BodyNewOrder unchanged, so
     * the order is placed at whatever coordinates the caller passed.
     */
    private double lat;
    private double lng;
    /**
     * Read here only for the log line below; nothing else in this screen branches on it.
     */
    private int comeFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provider_details);
        providerServId = getIntent().getIntExtra("providerServId", -1);
        lat = getIntent().getDoubleExtra("lat", 0.0);
        lng = getIntent().getDoubleExtra("lng", 0.0);
        comeFrom = getIntent().getIntExtra("comeFrom", 0);
        AppLogger.log("latLng", "" + lat + "//" + lng + "//" + comeFrom);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setTitle(getString(R.string.provider_details));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // bind() must run before init() because init() uses prefManger for the language and the
        // text views that bind() looks up.
        bind();
        init();
        onClicks();
    }

    private void bind() {
        prefManger = new PrefManger(this);
        tvProviderName = findViewById(R.id.tvProviderName);
        tvCompanyName = findViewById(R.id.tvCompanyName);
        tvServiceName = findViewById(R.id.tvServiceName);
        tvPrice = findViewById(R.id.tvPrice);
        etDescription = findViewById(R.id.etDescription);
        btnOrder = findViewById(R.id.btnOrder);
    }

    private void init() {
        progressDialog = CommonUtils.showLoadingDialog(this);
        // The offer is requested in the user's saved language, so the names shown depend on that
        // setting.
        ServiceApiClass.getProviderDetails(providerServId, prefManger.getSettingLanguage())
                .enqueue(new Callback<ResponeGetProviderDetails>() {
                    @Override
                    public void onResponse(Call<ResponeGetProviderDetails> call, Response<ResponeGetProviderDetails> response) {
                        progressDialog.dismiss();
                        AppLogger.log("onResponse", new Gson().toJson(response.body()));
                        // Only HTTP 200 together with responsecode 1 fills the views; any other
                        // outcome just leaves the layout's default texts with the dialog already
                        // dismissed.
                        if (response.code() == 200)
                            if (response.body().getResponsecode() == 1) {
                                // Only the first entry of the returned list is shown.
                                ServiceProviderModel model = response.body().getData().get(0);
                                tvProviderName.setText(model.getUsername());
                                tvCompanyName.setText(model.getCompanyName());
                                tvServiceName.setText(model.getServName());
                                // String.valueOf turns the price into text; if getPrice returns an
                                // int, passing it to setText directly would be read as a string
                                // resource id.
                                tvPrice.setText(String.valueOf(model.getPrice()));
                            }
                    }

                    @Override
                    public void onFailure(Call<ResponeGetProviderDetails> call, Throwable t) {
                        progressDialog.dismiss();
                        AppLogger.log("onResponse", "onFailure" + t.getMessage());
                    }
                });
    }

    private void onClicks() {
        btnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap opens a new dialog, so tapping twice sends two orders with two dialogs.
                progressDialog = CommonUtils.showLoadingDialog(ProviderDetailsActivity.this);
                // The body is built at tap time, so the description is whatever is typed then, and
                // an empty description is sent as is.
                BodyNewOrder body = new BodyNewOrder(prefManger.getUserId(), providerServId, lat, lng,
                        etDescription.getText().toString());
                ServiceApiClass.setNewOrder(body).enqueue(new Callback<ResponeEmpty>() {
                    @Override
                    public void onResponse(Call<ResponeEmpty> call, Response<ResponeEmpty> response) {
                        progressDialog.dismiss();
                        AppLogger.log("onResponse", new Gson().toJson(response.body()));
                        // Only HTTP 200 with responsecode 1 counts as success; otherwise the
                        // screen stays open and the user can tap again.
                        if (response.code() == 200)
                            if (response.body().getResponsecode() == 1) {
                                Toast.makeText(ProviderDetailsActivity.this, getText(R.string.operation_success), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                    }

                    @Override
                    public void onFailure(Call<ResponeEmpty> call, Throwable t) {
                        // A network failure is only logged; no message reaches the user.
                        progressDialog.dismiss();
                        AppLogger.log("onResponse", "onFailure" + t.getMessage());
                    }
                });
            }
        });
    }
}
