/*
 * Lists the provider's orders page by page from the server and opens each one in
 * MyorderDetailsActivity. init builds the adapter over the shared list, attaches an endless-scroll
 * listener and asks for the first page with offset 0. paginationService appends each page to list,
 * and the scroll listener asks for more using the loaded row count as the offset. controlViews
 * switches between the list, empty, offline and error views. When a details screen reports a
 * finished order, the row at the returned position is removed.
 */
package com.wellatro.teamproprovider.activities.navPackage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.wellatro.teamproprovider.R;
import com.wellatro.teamproprovider.adapters.MyOrderAdapter;
import com.wellatro.teamproprovider.applicationModels.models.ProviderHomeOrderModel;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeProviderHomeOrder;
import com.wellatro.teamproprovider.customView.EndlessRecyclerViewScrollListener;
import com.wellatro.teamproprovider.layers.AppLogger;
import com.wellatro.teamproprovider.localDb.PrefManger;
import com.wellatro.teamproprovider.retrofitInterfaces.ServiceApiClass;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyordersActivity extends AppCompatActivity {
    ProgressDialog progressDialog;
    PrefManger prefManger;
    MyOrderAdapter myOrderAdapter;
    /**
     * Holds every row loaded so far. It is the list handed to the adapter, so each change here is
     * followed by notifyDataSetChanged.
     */
    ArrayList<ProviderHomeOrderModel> list = new ArrayList<>();
    View viewEmpty,
            viewOffline,
            viewError;

    RecyclerView rvMyOrders;
    /**
     * Starts false, so scrolling triggers nothing until the first page has answered.
     */
    private boolean canLoadMore = false;
    EndlessRecyclerViewScrollListener scrollListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorders);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }
        getSupportActionBar().setTitle(getString(R.string.my_orders));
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
        // Shows the list right away. The first page arrives later through the async callback,
        // which may then switch to another view.
        controlViews(0);
    }

    /**
     * Hides all four views, then shows one: 0 list, 1 empty, 2 offline, 3 error. Any other value
     * leaves all of them hidden.
     */
    private void controlViews(int i) {
        rvMyOrders.setVisibility(View.GONE);
        viewEmpty.setVisibility(View.GONE);
        viewOffline.setVisibility(View.GONE);
        viewError.setVisibility(View.GONE);
        switch (i) {
            case 0:
                rvMyOrders.setVisibility(View.VISIBLE);
                break;
            case 1:
                viewEmpty.setVisibility(View.VISIBLE);
                break;

            case 2:
                viewOffline.setVisibility(View.VISIBLE);
                break;

            case 3:
                viewError.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void bind() {
        prefManger = new PrefManger(MyordersActivity.this);
        rvMyOrders = findViewById(R.id.rvMyOrders);
        viewEmpty = findViewById(R.id.viewEmpty);
        viewOffline = findViewById(R.id.viewOffline);
        viewError = findViewById(R.id.viewError);

    }

    private void onClicks() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 30 matches the details screen started in init. A RESULT_OK reply carries the row
        // position sent with it, and that row is removed; if it was the last one, the empty view
        // replaces the list.
        if (requestCode == 30 && resultCode == RESULT_OK) {
            int position = data.getIntExtra("position", -1);
            list.remove(position);
            myOrderAdapter.notifyDataSetChanged();
            if (list.size() == 0) {
                controlViews(1);
            }
        }
    }

    private void init() {
        myOrderAdapter = new MyOrderAdapter(this, list, new MyOrderAdapter.OnItemClicked() {
            @Override
            public void onItemClick(int position) {
                Intent in = new Intent(MyordersActivity.this, MyorderDetailsActivity.class);
                // The order is sent as JSON together with its position so the details screen can
                // hand the position back.
                in.putExtra("model", new Gson().toJson(list.get(position)));
                in.putExtra("position", position);
                startActivityForResult(in, 30);
            }
        });


        LinearLayoutManager manager = new LinearLayoutManager(MyordersActivity.this);
        rvMyOrders.setLayoutManager(manager);
        rvMyOrders.setAdapter(myOrderAdapter);

        // canLoadMore lets only one page request run at a time. It is cleared as soon as a request
        // starts and set again by a successful response or by a later page that fails to connect.
        scrollListener = new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                AppLogger.log("canLoadMore", ("" + page + "//" + totalItemsCount));
                if (canLoadMore) {
                    // The offset is the number of rows already loaded. For example, with 10 rows
                    // shown the next request asks from 10.
                    paginationService(totalItemsCount);
                    canLoadMore = false;
                    // The footer shows progress at the end of the list until a success response or
                    // a later-page network failure removes it.
                    myOrderAdapter.addLoadingFooter();
                    AppLogger.log("canLoadMore", "yes");
                }
            }
        };
        rvMyOrders.addOnScrollListener(scrollListener);


        rvMyOrders.setAdapter(myOrderAdapter);
        // The first page uses offset 0. The failure handling treats offset 0 as the initial load
        // and shows the offline view instead of a toast.
        paginationService(0);
        // This runs right after enqueue and the callback runs later, so the footer exists before
        // removeLoadingFooter is called.
        myOrderAdapter.addLoadingFooter();


    }

    private void paginationService(int pag) {
        Call<ResponeProviderHomeOrder> data = ServiceApiClass.getProviderMyOrderPagination(prefManger.getUserId(), prefManger.getSettingLanguage(), pag);
        data.enqueue(new Callback<ResponeProviderHomeOrder>() {
            @Override
            public void onResponse(Call<ResponeProviderHomeOrder> call, Response<ResponeProviderHomeOrder> response) {
                AppLogger.log("onResponse", new Gson().toJson(response.body()));
                // Only HTTP 200 with responsecode 1 changes the list. Other responses show the
                // error view.
                if (response.code() == 200) {
                    if (response.body().getResponsecode() == 1) {
                        myOrderAdapter.removeLoadingFooter();
                        // Rows are appended, never replaced, so each page extends what is already
                        // shown.
                        list.addAll(response.body().getData());
                        if (list.size() == 0) {
                            controlViews(1);
                        } else {
                            // An empty page ends paging. For example, 10 rows followed by a page
                            // of 0 leaves canLoadMore false, and later scrolls request nothing.
                            canLoadMore = response.body().getData().size() != 0;
                        }
                        myOrderAdapter.notifyDataSetChanged();
                    } else controlViews(3);
                } else controlViews(3);
            }

            @Override
            public void onFailure(Call<ResponeProviderHomeOrder> call, Throwable t) {
                // An IOException means the network failed and shows the offline view, or for a
                // later page keeps the loaded rows for the next scroll to ask again. Any other
                // throwable shows the error view.
                if (t instanceof IOException) {
                    AppLogger.log("onResponse", "net");
                    if (pag > 0) {
                        myOrderAdapter.removeLoadingFooter();
                        canLoadMore = true;
                        Toast.makeText(MyordersActivity.this, R.string.no_internet, Toast.LENGTH_SHORT).show();
                    } else controlViews(2);
                } else {
                    AppLogger.log("onResponse", "onFailure");
                    controlViews(3);
                }
            }
        });
    }

}
