/*
 * Shows the providers for one service id, loaded once from the server, and opens a provider's
 * details on tap. onCreate reads servId and the lat/lng extras and sets up the toolbar. Then bind
 * finds the RecyclerView, and init shows a loading dialog, connects the adapter to the shared list
 * and enqueues the request. A reply with HTTP 200 and response code 1 appends its rows to that
 * list and refreshes the adapter. A tapped row passes its provider id, the same coordinates and a
 * comeFrom of 0 to ProviderDetailsActivity.
 */
package com.wellatro.teamproprovider.activities.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellatro.teamproprovider.R;
import com.wellatro.teamproprovider.adapters.ProvidersAdapter;
import com.wellatro.teamproprovider.applicationModels.models.ServiceProviderModel;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeGetServiceProvider;
import com.wellatro.teamproprovider.layers.AppLogger;
import com.wellatro.teamproprovider.layers.CommonUtils;
import com.wellatro.teamproprovider.retrofitInterfaces.ServiceApiClass;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChoosingProviderActivity extends AppCompatActivity {

    RecyclerView rvProvider;
    private int servId;
    ProgressDialog progressDialog;
    ArrayList<ServiceProviderModel> list;
    ProvidersAdapter providersAdapter;
    /**
     * Kept as a field so onDestroy can cancel the request that init started.
     */
    Call<ResponeGetServiceProvider> call;
    private double lat;
    private double lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosing_provider);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // servId falls back to -1 when the extra is absent and is then sent unchanged to
        // getServiceProvider.
        servId = getIntent().getIntExtra("servId", -1);
        // Missing coordinates become 0.0; here they are only logged and passed on to the details
        // screen.
        lat = getIntent().getDoubleExtra("lat", 0.0);
        lng = getIntent().getDoubleExtra("lng", 0.0);
        AppLogger.log("latLng", "" + lat + "//" + lng);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.choose_provider));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // bind must come before init, because init sets the layout manager and adapter on
        // rvProvider.
        bind();
        init();
        onClicks();

    }

    private void bind() {
        rvProvider = (RecyclerView) findViewById(R.id.rvProvider);
    }

    private void init() {
        // The dialog is shown before the request is queued and is dismissed in both onResponse and
        // onFailure, or when the screen closes.
        progressDialog = CommonUtils.showLoadingDialog(this);
        list = new ArrayList<>();
        providersAdapter = new ProvidersAdapter(this, list, new ProvidersAdapter.onItemClick() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(ChoosingProviderActivity.this, ProviderDetailsActivity.class);
                // list is the same instance the adapter displays, so position picks the provider
                // in the tapped row.
                intent.putExtra("providerServId", list.get(position).getProviderServId());
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                intent.putExtra("comeFrom", 0);
                startActivity(intent);
            }
        });
        rvProvider.setLayoutManager(new LinearLayoutManager(this));
        rvProvider.setAdapter(providersAdapter);

        call = ServiceApiClass.getServiceProvider(servId);
        call.enqueue(new Callback<ResponeGetServiceProvider>() {
                    @Override
                    public void onResponse(Call<ResponeGetServiceProvider> call, Response<ResponeGetServiceProvider> response) {
                        progressDialog.dismiss();
                        AppLogger.log("onResponse",new Gson().toJson(response.body()));
                        // Both checks must pass for rows to appear. Any other HTTP code or
                        // response code leaves the list empty, and no message is shown.
                        if (response.code()==200)if (response.body().getResponsecode()==1){
                            list.addAll(response.body().getData());
                            providersAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponeGetServiceProvider> call, Throwable t) {
                        progressDialog.dismiss();
                        AppLogger.log("onResponse","onFailure");
                    }
                });

    }

    /**
     * Empty; no click handlers are set here.
     */
    private void onClicks() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending request would answer into this closed screen and its dialog.
        call.cancel();
        progressDialog.dismiss();
    }
}
