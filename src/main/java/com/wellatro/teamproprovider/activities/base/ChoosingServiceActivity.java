/*
 * Lets the user pick a service from a three-column grid loaded from the server for the saved
 * language and the current location. onCreate reads the lat/lng extras and sets up the toolbar.
 * bind creates PrefManger and finds the RecyclerView. init builds a BodyServiceIndex from the
 * language and coordinates, enqueues the index request, and appends the returned rows to the
 * shared list only on HTTP 200 with response code 1. Tapping a service opens
 * ChoosingProviderActivity with its servId and the same coordinates, which that screen forwards
 * onward.
 */
package com.wellatro.teamproprovider.activities.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellatro.teamproprovider.R;
import com.wellatro.teamproprovider.adapters.ServiceAdapter;
import com.wellatro.teamproprovider.applicationModels.bodyModels.BodyServiceIndex;
import com.wellatro.teamproprovider.applicationModels.models.ServiceModel;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeGetServiceIndex;
import com.wellatro.teamproprovider.layers.AppLogger;
import com.wellatro.teamproprovider.layers.CommonUtils;
import com.wellatro.teamproprovider.localDb.PrefManger;
import com.wellatro.teamproprovider.retrofitInterfaces.ServiceApiClass;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChoosingServiceActivity extends AppCompatActivity {

    RecyclerView rvService;
    ArrayList<ServiceModel> list;
    ProgressDialog progressDialog;
    ServiceAdapter serviceAdapter;
    PrefManger prefManger;
    /**
     * Request body holding language and coordinates; it is built once in init.
     */
    BodyServiceIndex index;
    Call<ResponeGetServiceIndex> call;
    private double lat;
    private double lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosing_service);
        // Missing coordinates default to 0.0 and are still sent to the server in the index
        // request.
        lat = getIntent().getDoubleExtra("lat", 0.0);
        lng = getIntent().getDoubleExtra("lng", 0.0);
        AppLogger.log("latLng", "" + lat + "//" + lng);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.choose_service));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // bind must run first, because init reads prefManger for the language and uses rvService.
        bind();
        init();
        onClicks();

    }

    private void bind() {
        // Created in bind rather than init because init reads the saved language through it.
        prefManger = new PrefManger(this);
        rvService = (RecyclerView) findViewById(R.id.rvService);
    }

    private void init() {
        // The dialog stays up until the request responds or fails, or the screen closes.
        progressDialog = CommonUtils.showLoadingDialog(this);
        list = new ArrayList<>();
        serviceAdapter = new ServiceAdapter(this, list, new ServiceAdapter.onItemClick() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(ChoosingServiceActivity.this, ChoosingProviderActivity.class);
                // The chosen service's id becomes the servId extra that ChoosingProviderActivity
                // reads.
                intent.putExtra("servId", list.get(position).getServId());
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                startActivity(intent);
            }
        });
        // Three items per row; the grid fills as rows are added to list.
        rvService.setLayoutManager(new GridLayoutManager(ChoosingServiceActivity.this, 3));
        rvService.setAdapter(serviceAdapter);
        // list is still empty here, so this refresh shows nothing; rows appear after the reply.
        serviceAdapter.notifyDataSetChanged();
        // lat and lng are already set, because onCreate reads them before calling init.
        index = new BodyServiceIndex(prefManger.getSettingLanguage(), lat, lng);

        call = ServiceApiClass.getServiceIndex(index);
        call.enqueue(new Callback<ResponeGetServiceIndex>() {
                    @Override
                    public void onResponse(Call<ResponeGetServiceIndex> call, Response<ResponeGetServiceIndex> response) {
                        progressDialog.dismiss();
                        AppLogger.log("onResponse", new Gson().toJson(response.body()));
                        // A non-200 reply or a response code other than 1 keeps the grid empty,
                        // with the dialog already dismissed above.
                        if (response.code() == 200)
                            if (response.body().getResponsecode() == 1) {
                                list.addAll(response.body().getData());
                                serviceAdapter.notifyDataSetChanged();
                            }

                    }

                    @Override
                    public void onFailure(Call<ResponeGetServiceIndex> call, Throwable t) {
                        progressDialog.dismiss();
                        AppLogger.log("onResponse", "onFailure" + t.getMessage());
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
