/*
 * Shows the provider's finished orders as a list that loads more pages from the server as the user
 * scrolls. paginationService requests rows from a start offset and appends them to the list shown
 * by SummaryAdaper. It then sets canLoadMore, which the scroll listener checks before it asks for
 * the next page, so at most one request is in flight at a time. A loading footer is added before
 * each request and removed when a page arrives or a later page fails to connect. controlViews
 * keeps exactly one of the container, empty, offline or error views visible.
 */
package com.wellatro.teamproprovider.activities.navPackage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.wellatro.teamproprovider.R;
import com.wellatro.teamproprovider.adapters.SummaryAdaper;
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

public class SummaryActivity extends AppCompatActivity {
    RecyclerView rvSummary;
    View viewEmpty,viewOffline,viewError,viewContainer;
    SummaryAdaper summaryAdaper;
    PrefManger prefManger;
    EndlessRecyclerViewScrollListener scrollListener;
    /**
     * The list given to SummaryAdaper; new rows are appended here and then notifyDataSetChanged is
     * called.
     */
    ArrayList<ProviderHomeOrderModel> list=new ArrayList<>();
    /**
     * Starts false, so scrolling sends no request before the first page has answered.
     */
    private boolean canLoadMore = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.summary));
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
        // The container shows first, with the loading footer, while page zero loads.
        controlViews(0);

    }
    /**
     * Every state view is hidden first, then f picks one: 0 container, 1 empty, 2 offline, 3
     * error. Any other value leaves all four hidden.
     */
    private void controlViews(int f) {
        viewContainer.setVisibility(View.GONE);
        viewEmpty.setVisibility(View.GONE);
        viewOffline.setVisibility(View.GONE);
        viewError.setVisibility(View.GONE);
        switch (f) {
            case 0:
                viewContainer.setVisibility(View.VISIBLE);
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
        prefManger=new PrefManger(this);
        rvSummary=(RecyclerView)findViewById(R.id.rvSummary);
        viewEmpty=findViewById(R.id.viewEmpty);
        viewOffline=findViewById(R.id.viewOffline);
        viewError=findViewById(R.id.viewError);
        viewContainer=findViewById(R.id.viewContainer);


    }

    private void init() {
        summaryAdaper=new SummaryAdaper(this,list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvSummary.setLayoutManager(linearLayoutManager);

        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                AppLogger.log("canLoadMore", page+"//"+totalItemsCount);
                if (canLoadMore) {

                    // The item count reported by the scroll listener is passed as the offset of
                    // the next page.
                    paginationService(totalItemsCount);
                    // The flag is cleared as soon as a request starts, so further scroll events
                    // cannot trigger another request until the response, or a later page's failure
                    // to connect, re-enables it.
                    canLoadMore = false;
                    summaryAdaper.addLoadingFooter();
                    AppLogger.log("canLoadMore", "yes");
                }
            }
        };
        rvSummary.addOnScrollListener(scrollListener);
        rvSummary.setAdapter(summaryAdaper);
        // The first page starts at offset 0. Adding the footer after enqueue is fine because
        // Retrofit delivers the callback later on the main thread.
        paginationService(0);
        summaryAdaper.addLoadingFooter();
    }

    private void paginationService(int start) {
        Call<ResponeProviderHomeOrder> call = ServiceApiClass.getProviderFinishedOrderPagination(prefManger.getUserId(), prefManger.getSettingLanguage(), start);

        call.enqueue(new Callback<ResponeProviderHomeOrder>() {
            @Override
            public void onResponse(Call<ResponeProviderHomeOrder> call, Response<ResponeProviderHomeOrder> response) {
                AppLogger.log("onResponse", new Gson().toJson(response.body()));
                if (response.code() == 200 ) {
                    if ( response.body().getResponsecode() == 1) {
                        summaryAdaper.removeLoadingFooter();
                        list.addAll(response.body().getData());

                        // An empty list after appending means no finished orders, so the empty
                        // view shows. Otherwise paging continues only while pages return rows.
                        // Example: 10 rows loaded, then a page with 0 rows sets canLoadMore to
                        // false and scrolling stops requesting.
                        if (list.size() == 0)
                            controlViews(1);
                        else
                            canLoadMore = (response.body().getData().size() == 0) ? false : true;
                        summaryAdaper.notifyDataSetChanged();
                    } else controlViews(3);
                } else controlViews(3);
            }

            @Override
            public void onFailure(Call<ResponeProviderHomeOrder> call, Throwable t) {
                // An IOException means the network call itself failed, which shows the offline
                // view, or for a later page keeps the loaded rows for the next scroll to ask again;
                // any other throwable shows the error view.
                if (t instanceof IOException) {
                    AppLogger.log("onResponse", "net");
                    // A positive start means a later page. Its footer is removed and paging
                    // re-enabled with a toast, while a failed first page switches to the offline
                    // view.
                    if (start > 0) {
                        summaryAdaper.removeLoadingFooter();
                        canLoadMore = true;
                        Toast.makeText(SummaryActivity.this, R.string.no_internet, Toast.LENGTH_SHORT).show();
                    } else controlViews(2);
                } else {
                    AppLogger.log("onResponse", "onFailure");
                    controlViews(3);
                }

            }
        });
    }
    private void onClicks(){

    }
}
