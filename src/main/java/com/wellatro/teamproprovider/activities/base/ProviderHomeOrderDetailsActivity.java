/*
 * Shows an incoming order and lets the provider accept or decline it. onCreate rebuilds the order
 * from the JSON "model" extra with Gson before init() runs, because init() and both buttons read
 * that model. init() shows the service, id, client, a localized date, an address looked up from
 * the order's coordinates and the description. Each button builds its own Retrofit call and hands
 * it to answerOrder(), which shows a dialog, sends the call and, on success, returns the row
 * position and finishes.
 */
package com.wellatro.teamproprovider.activities.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellatro.teamproprovider.R;
import com.wellatro.teamproprovider.applicationModels.models.ProviderHomeOrderModel;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeEmpty;
import com.wellatro.teamproprovider.layers.AppLogger;
import com.wellatro.teamproprovider.layers.CommonUtils;
import com.wellatro.teamproprovider.layers.DateTimeFormating;
import com.wellatro.teamproprovider.localDb.PrefManger;
import com.wellatro.teamproprovider.retrofitInterfaces.ServiceApiClass;
import com.google.gson.Gson;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows a new order received as JSON in the "model" extra. Accepting or declining it returns the
 * "position" extra to MainActivity, which then drops the row.
 */
public class ProviderHomeOrderDetailsActivity extends AppCompatActivity {
    ProgressDialog progressDialog;
    PrefManger prefManger;
    TextView tvServiceName, tvOrderId, tvClientName, tvDate, tvLocationAddress, tvDescription;
    Button btnAccept, btnDecline;
    /**
     * Parsed once in onCreate; read by init() for display and by both buttons for the order id.
     */
    ProviderHomeOrderModel model;
    /**
     * -1 when the extra is absent; it is returned unchanged, so the caller gets back exactly the
     * value it sent.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provider_home_order_details);
        // Gson maps the JSON string onto ProviderHomeOrderModel.
        model = new Gson().fromJson(getIntent().getStringExtra("model"), ProviderHomeOrderModel.class);
        position = getIntent().getIntExtra("position", -1);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setTitle(getString(R.string.order_details));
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
        tvServiceName = findViewById(R.id.tvServiceName);
        tvOrderId = findViewById(R.id.tvOrderId);
        tvClientName = findViewById(R.id.tvClientName);
        tvDate = findViewById(R.id.tvDate);
        tvLocationAddress = findViewById(R.id.tvLocationAddress);
        tvDescription = findViewById(R.id.tvDescription);
        btnAccept = findViewById(R.id.btnAccept);
        btnDecline = findViewById(R.id.btnDecline);
    }

    private void init() {
        // The date string is parsed to a Date and then shown through its millisecond value in the
        // user's saved language.
        Date date = DateTimeFormating.getDateFromString(model.getDate());
        tvServiceName.setText(model.getServName());
        tvOrderId.setText(String.valueOf(model.getOrderId()));
        tvClientName.setText(model.getUsername());
        tvDate.setText(DateTimeFormating.dateFormating(date.getTime(), prefManger.getSettingLanguage()));
        // The text view itself is handed to CommonUtils.getAddressFromLocation rather than set
        // here.
        CommonUtils.getAddressFromLocation(this, prefManger.getSettingLanguage(),
                Double.valueOf(model.getLat()), Double.valueOf(model.getLng()), tvLocationAddress);
        tvDescription.setText(model.getDescription());
    }

    private void onClicks() {
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accept and decline differ only in which call is built; both send the user id,
                // the order id and the language.
                answerOrder(ServiceApiClass.setAcceptOrder(prefManger.getUserId(), model.getOrderId(), prefManger.getSettingLanguage()));
            }
        });
        btnDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                answerOrder(ServiceApiClass.setDeclineOrder(prefManger.getUserId(), model.getOrderId(), prefManger.getSettingLanguage()));
            }
        });
    }

    /**
     * Sends the accept or decline call; on success the position goes back to the caller.
     */
    private void answerOrder(Call<ResponeEmpty> call) {
        // A new dialog is created for each answer, so the field holds the latest one.
        progressDialog = CommonUtils.showLoadingDialog(this);
        call.enqueue(new Callback<ResponeEmpty>() {
            @Override
            public void onResponse(Call<ResponeEmpty> call, Response<ResponeEmpty> response) {
                progressDialog.dismiss();
                AppLogger.log("onResponse", new Gson().toJson(response.body()));
                // Only HTTP 200 with responsecode 1 finishes the screen; any other reply leaves it
                // open so the provider can answer again.
                if (response.code() == 200) {
                    if (response.body().getResponsecode() == 1) {
                        // The result intent carries only the position; setResult(RESULT_OK) must
                        // come before finish() so the caller receives it.
                        Intent intent = new Intent();
                        intent.putExtra("position", position);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeEmpty> call, Throwable t) {
                // Failures are only logged and the screen stays open.
                progressDialog.dismiss();
                AppLogger.log("onResponse", "onFailure" + t.getMessage());
            }
        });
    }
}
