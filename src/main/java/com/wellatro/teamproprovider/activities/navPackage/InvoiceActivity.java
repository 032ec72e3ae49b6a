/*
 * Shows a summary of one order and sends its final price to the server. onCreate first turns the
 * model extra into a ProviderHomeOrderModel, then runs bind, init and onClicks in that order. init
 * fills the labels and formats the order date in the saved language. Send checks that a price was
 * entered, then posts it with the provider id and the order id. On a reply with code 1 it sets
 * RESULT_OK and closes.
 */
package com.wellatro.teamproprovider.activities.navPackage;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
 * Ends the order received as JSON in the "model" extra with the price typed in. RESULT_OK tells
 * MyorderDetailsActivity to close as well.
 */
public class InvoiceActivity extends AppCompatActivity {
    ProgressDialog progressDialog;
    PrefManger prefManger;
    TextView tvServiceName, tvOrderId, tvClientName, tvDate;
    EditText etPrice;
    Button btnSend;
    ProviderHomeOrderModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        // The model is parsed before bind and init because init reads the service name, order id,
        // client name and date from it straight away.
        model = new Gson().fromJson(getIntent().getStringExtra("model"), ProviderHomeOrderModel.class);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setTitle(getString(R.string.view_invoice));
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
        etPrice = findViewById(R.id.etPrice);
        btnSend = findViewById(R.id.btnSend);
    }

    private void init() {
        // The date string is parsed to a Date. Its epoch milliseconds go to dateFormating together
        // with the saved language, so the shown format follows the app's language setting.
        Date date = DateTimeFormating.getDateFromString(model.getDate());
        tvServiceName.setText(model.getServName());
        tvOrderId.setText(String.valueOf(model.getOrderId()));
        tvClientName.setText(model.getUsername());
        tvDate.setText(DateTimeFormating.dateFormating(date.getTime(), prefManger.getSettingLanguage()));
    }

    private void onClicks() {
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field gets an error on the input, and the handler returns before any
                // request is sent.
                if (etPrice.getText().toString().isEmpty()) {
                    etPrice.setError(getString(R.string.error_empty));
                    return;
                }
                // The dialog is kept in a field so the callbacks can dismiss it; both of them do.
                progressDialog = CommonUtils.showLoadingDialog(InvoiceActivity.this);
                // The typed price is converted to an int before it is sent with the provider id
                // and the order id.
                ServiceApiClass.endOrder(prefManger.getUserId(), model.getOrderId(),
                        Integer.parseInt(etPrice.getText().toString()), prefManger.getSettingLanguage())
                        .enqueue(new Callback<ResponeEmpty>() {
                            @Override
                            public void onResponse(Call<ResponeEmpty> call, Response<ResponeEmpty> response) {
                                progressDialog.dismiss();
                                AppLogger.log("onResponse", new Gson().toJson(response.body()));
                                // On any other status or code the screen stays open with the price
                                // still typed, so Send can be pressed again.
                                if (response.code() == 200)
                                    if (response.body().getResponsecode() == 1) {
                                        // RESULT_OK is set before finish so the caller's
                                        // onActivityResult sees it.
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                            }

                            @Override
                            public void onFailure(Call<ResponeEmpty> call, Throwable t) {
                                progressDialog.dismiss();
                                AppLogger.log("onResponse", "onFailure" + t.getMessage());
                            }
                        });
            }
        });
    }
}
