/*
 * Builds a check-box list of the provider's services from the server and passes the checked ones
 * on. onCreate sets up the toolbar, then calls bind, init and onClicks in that order. bind must
 * run first because init and the Continue handler both use the fields it assigns. init sends one
 * request, and its reply fills the container and both lists. Continue reads the lists back by
 * index. If the reply failed or held no services, the lists stay empty, so Continue shows the
 * toast and stays on this screen.
 */
package com.wellatro.teamproprovider.activities.introduction;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.wellatro.teamproprovider.R;
import com.wellatro.teamproprovider.applicationModels.models.ProviderSeviceModel;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeProviderService;
import com.wellatro.teamproprovider.customView.UnCaughtException;
import com.wellatro.teamproprovider.layers.AppLogger;
import com.wellatro.teamproprovider.layers.CommonUtils;
import com.wellatro.teamproprovider.localDb.PrefManger;
import com.wellatro.teamproprovider.retrofitInterfaces.ServiceApiClass;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists every service as a check box, checked where the provider already offers it. The checked
 * ones go on to MinimumOrderActivity as a JSON list.
 */
public class SelectedServiceActivity extends AppCompatActivity {
    LinearLayout viewServices;
    Button btnCont;

    /**
     * Parallel lists: the box at index i stands for the service at index i.
     */
    ArrayList<ProviderSeviceModel> list = new ArrayList<>();
    ArrayList<CheckBox> checkBoxArrayList = new ArrayList<>();

    ProgressDialog progressDialog;
    PrefManger prefManger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_service);
        // The handler is set through a static method, so it replaces the default for every thread
        // in the process, not just this screen.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setTitle(getString(R.string.choose_service));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_chevron_left_black_24dp);
        // The toolbar arrow behaves like the system Back key and closes this screen.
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
        viewServices = findViewById(R.id.viewServices);
        btnCont = findViewById(R.id.btnCont);
    }

    private void init() {
        // Both callbacks dismiss the dialog, so it stays up until the request ends, whether it
        // succeeds or fails.
        progressDialog = CommonUtils.showLoadingDialog(this);
        ServiceApiClass.getAllProviderService(prefManger.getUserId(), prefManger.getSettingLanguage()).enqueue(new Callback<ResponeProviderService>() {
            @Override
            public void onResponse(Call<ResponeProviderService> call, Response<ResponeProviderService> response) {
                progressDialog.dismiss();
                AppLogger.log("onResponse", new Gson().toJson(response.body()));
                // Rows are added only for a 200 reply whose response code is 1; any other outcome
                // leaves the container and both lists empty.
                if (response.code() == 200 && response.body().getResponsecode() == 1) {
                    for (ProviderSeviceModel item : response.body().getData()) {
                        CheckBox checkBox = new CheckBox(SelectedServiceActivity.this);
                        checkBox.setText(item.getServName());
                        // A price above 0 means the provider already offers this service.
                        checkBox.setChecked(item.getServPrice() > 0);
                        // The item and its box are added in the same pass, which keeps index i in
                        // both lists on the same service.
                        list.add(item);
                        checkBoxArrayList.add(checkBox);
                        viewServices.addView(checkBox);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponeProviderService> call, Throwable t) {
                progressDialog.dismiss();
                AppLogger.log("onResponse", "" + t.getMessage());
            }
        });
    }

    private void onClicks() {
        btnCont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ProviderSeviceModel> selected = new ArrayList<>();
                // The loop walks the boxes by index and takes the service at the same index, so
                // the selection keeps the server's order. For example, boxes [on, off, on] give
                // services 0 and 2.
                for (int i = 0; i < checkBoxArrayList.size(); i++) {
                    if (checkBoxArrayList.get(i).isChecked()) selected.add(list.get(i));
                }
                if (selected.isEmpty()) {
                    Toast.makeText(SelectedServiceActivity.this, getText(R.string.choose_one_service), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(SelectedServiceActivity.this, MinimumOrderActivity.class);
                // The next screen receives the chosen services as one JSON array string under the
                // key selectedService.
                intent.putExtra("selectedService", new Gson().toJson(selected));
                startActivity(intent);
            }
        });
    }
}
