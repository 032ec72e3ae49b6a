/*
 * Loads notifications for the stored user id page by page and shows them in a list, with no row
 * click handling. init wires the adapter and an endless-scroll listener and fetches offset 0. Each
 * later fetch uses the count of rows already loaded as its offset, and paginationService appends
 * the results to list. controlViews picks which of the list, empty, offline or error views is
 * visible, and both the response and failure paths call it.
 */
package com.wellatro.teamproprovider.activities.navPackage;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.wellatro.teamproprovider.R;
import com.wellatro.teamproprovider.adapters.NotificationAdapter;
import com.wellatro.teamproprovider.applicationModels.models.NotificationModel;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeNotification;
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

public class NotificationActivity extends AppCompatActivity {
    ProgressDialog progressDialog;
    PrefManger prefManger;
    NotificationAdapter notificationAdapter;
    /**
     * Given to NotificationAdapter when it is built. paginationService only appends to it and then
     * notifies the adapter.
     */
    ArrayList<NotificationModel> list = new ArrayList<>();
    View viewEmpty,
            viewOffline,
            viewError;

    RecyclerView rvNotification;
    /**
     * False until a first non-empty page arrives, so early scroll events do nothing.
     */
    private boolean canLoadMore = false;
    EndlessRecyclerViewScrollListener scrollListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }
        getSupportActionBar().setTitle(getString(R.string.notification));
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
        // The list view is shown first. The async first-page callback can later swap it for the
        // empty, offline or error view.
        controlViews(0);
    }

    /**
     * Shows one of four views by code: 0 list, 1 empty, 2 offline, 3 error. Other codes hide all
     * of them.
     */
    private void controlViews(int i) {
        rvNotification.setVisibility(View.GONE);
        viewEmpty.setVisibility(View.GONE);
        viewOffline.setVisibility(View.GONE);
        viewError.setVisibility(View.GONE);
        switch (i) {
            case 0:
                rvNotification.setVisibility(View.VISIBLE);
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
        prefManger = new PrefManger(NotificationActivity.this);
        rvNotification = findViewById(R.id.rvNotification);
        viewEmpty = findViewById(R.id.viewEmpty);
        viewOffline = findViewById(R.id.viewOffline);
        viewError = findViewById(R.id.viewError);

    }

    private void onClicks() {

    }

    private void init() {
        // The adapter receives the same list that paginationService fills.
        notificationAdapter = new NotificationAdapter(NotificationActivity.this,list
                );
        LinearLayoutManager manager = new LinearLayoutManager(NotificationActivity.this);
        rvNotification.setLayoutManager(manager);

        // canLoadMore lets only one request run at a time. It is cleared before the call returns
        // and set again after a non-empty page, or after a later page fails to connect.
        scrollListener = new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                AppLogger.log("canLoadMore", ("" + page + "//" + totalItemsCount));
                if (canLoadMore) {
                    // The offset equals the rows loaded so far, so after 20 rows the request
                    // passes 20.
                    paginationService(totalItemsCount);
                    canLoadMore = false;
                    notificationAdapter.addLoadingFooter();
                    AppLogger.log("canLoadMore", "yes");
                }
            }
        };
        rvNotification.addOnScrollListener(scrollListener);


        rvNotification.setAdapter(notificationAdapter);
        // Offset 0 marks the initial load. A network failure at 0 shows the offline screen rather
        // than a toast.
        paginationService(0);
        // The footer is added after the call is queued. The response callback runs later and
        // removes it on success.
        notificationAdapter.addLoadingFooter();


    }

    private void paginationService(int pag) {
        Call<ResponeNotification> data = ServiceApiClass.getNotificationPagination(prefManger.getUserId(), prefManger.getSettingLanguage(), pag);
        data.enqueue(new Callback<ResponeNotification>() {
            @Override
            public void onResponse(Call<ResponeNotification> call, Response<ResponeNotification> response) {
                AppLogger.log("onResponse", new Gson().toJson(response.body()));
                // Only HTTP 200 with responsecode 1 updates the list. Other responses show the
                // error view.
                if (response.code() == 200) {
                    if (response.body().getResponsecode() == 1) {
                        notificationAdapter.removeLoadingFooter();
                        list.addAll(response.body().getData());
                        // Size 0 here means even the first page was empty, since rows are only
                        // ever appended. In that case the empty view is shown.
                        if (list.size() == 0) {
                            controlViews(1);
                        } else {
                            // Paging continues only while pages bring rows. For example, a page of
                            // 0 after 15 rows keeps canLoadMore false.
                            canLoadMore = response.body().getData().size() != 0;
                        }
                        notificationAdapter.notifyDataSetChanged();
                    } else controlViews(3);
                } else controlViews(3);
            }

            @Override
            public void onFailure(Call<ResponeNotification> call, Throwable t) {
                // Network IOExceptions show the offline view, or for a later page keep the loaded
                // rows for the next scroll to ask again. Any other failure shows the error view.
                if (t instanceof IOException) {
                    AppLogger.log("onResponse", "net");
                    if (pag > 0) {
                        notificationAdapter.removeLoadingFooter();
                        canLoadMore = true;
                        Toast.makeText(NotificationActivity.this, R.string.no_internet, Toast.LENGTH_SHORT).show();
                    } else controlViews(2);
                } else {
                    AppLogger.log("onResponse", "onFailure");
                    controlViews(3);
                }
            }
        });
    }

}
