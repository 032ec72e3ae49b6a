package com.wellatro.teamproprovider.activities.base;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatro.teamproprovider.R;
import com.wellatro.teamproprovider.activities.introduction.LoginActivity;
import com.wellatro.teamproprovider.activities.navPackage.AboutActivity;
import com.wellatro.teamproprovider.activities.navPackage.MyordersActivity;
import com.wellatro.teamproprovider.activities.navPackage.NotificationActivity;
import com.wellatro.teamproprovider.activities.navPackage.ProfileActivity;
import com.wellatro.teamproprovider.activities.navPackage.SettingActivity;
import com.wellatro.teamproprovider.activities.navPackage.SummaryActivity;
import com.wellatro.teamproprovider.activities.navPackage.SupportingActivity;
import com.wellatro.teamproprovider.adapters.HomeOrderAdapter;
import com.wellatro.teamproprovider.adapters.MenuAdapter;
import com.wellatro.teamproprovider.applicationModels.models.ProviderHomeOrderModel;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeProviderHomeOrder;
import com.wellatro.teamproprovider.customView.EndlessRecyclerViewScrollListener;
import com.wellatro.teamproprovider.customView.UnCaughtException;
import com.wellatro.teamproprovider.layers.AppLogger;
import com.wellatro.teamproprovider.layers.Features;
import com.wellatro.teamproprovider.layers.PicassoClass;
import com.wellatro.teamproprovider.localDb.PrefManger;
import com.wellatro.teamproprovider.retrofitInterfaces.ServiceApiClass;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;
import nl.psdcompany.duonavigationdrawer.views.DuoMenuView;
import nl.psdcompany.duonavigationdrawer.widgets.DuoDrawerToggle;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen showing a paged list of the provider's orders, with a drawer menu that leads to the
 * other screens. onCreate applies the saved language, installs an uncaught-exception handler,
 * finds the views, and starts the first page request at offset 0. It then builds the drawer
 * header, menu and toggle. paginationService fetches each page, using the current item count as
 * the offset, and appends it to the shared list. canLoadMore and a loading footer keep only one
 * request running at a time, and controlViews switches between the list and the empty, offline and
 * error views. An order that returns RESULT_OK from its details screen is removed from the list,
 * and logout clears stored preferences and returns to LoginActivity.
 */
public class MainActivity extends AppCompatActivity implements DuoMenuView.OnMenuClickListener {
    private ViewHolder mViewHolder;
    private MenuAdapter mMenuAdapter;
    private ArrayList<String> mTitles = new ArrayList<>();
    RecyclerView rvHomeOrders;
    PrefManger prefManger;
    ArrayList<ProviderHomeOrderModel> list = new ArrayList<>();
    HomeOrderAdapter homeOrderAdapter;
    ProgressDialog progressDialog;
    /**
     * Starts false, so scrolling requests nothing until the first page has arrived with rows.
     */
    private boolean canLoadMore = false;
    EndlessRecyclerViewScrollListener scrollListener;
    private DuoDrawerLayout mDuoDrawerLayout;
    private DuoMenuView mDuoMenuView;
    /**
     * At most one of these views or the list is visible at a time, as chosen by controlViews.
     */
    View viewEmpty,viewOffline,viewError;

    /**
     * Forces the saved language back into the new configuration, so the resources keep using it
     * and not the locale carried in newConfig.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Locale locale = new Locale(prefManger.getSettingLanguage());
        Locale.setDefault(locale);
        newConfig.locale = locale;
        getBaseContext().getResources().updateConfiguration(newConfig,
                getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManger = new PrefManger(this);
        // Applied before setContentView so the inflated layout picks up strings in the saved
        // language.
        Features.setLocale(this, prefManger.getSettingLanguage());
        setContentView(R.layout.activity_main);
        // From here on, any thread without a handler of its own passes its uncaught exceptions to
        // UnCaughtException.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
        bind();
        init();
        onClicks();
        // Shows the list at start; the reply to the request started in init may switch to another
        // view.
        controlViews(0);
        // The ViewHolder reads prefManger for the header name and image. handleMenu needs it and
        // the mTitles filled by init, so this order must hold.
        mViewHolder = new ViewHolder();
        handleMenu();
        handleDrawer();
    }

    /**
     * Hides all four views and then shows one of them: 0 is the list, 1 empty, 2 offline, 3 error.
     * Any other value leaves all four hidden.
     */
    private void controlViews(int i) {
        rvHomeOrders.setVisibility(View.GONE);
        viewEmpty.setVisibility(View.GONE);
        viewOffline.setVisibility(View.GONE);
        viewError.setVisibility(View.GONE);
        switch (i){
            case 0:rvHomeOrders.setVisibility(View.VISIBLE);
                break;
            case 1:viewEmpty.setVisibility(View.VISIBLE);
                break;
            case 2:viewOffline.setVisibility(View.VISIBLE);
                break;
            case 3:viewError.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void handleDrawer() {
        DuoDrawerToggle duoDrawerToggle = new DuoDrawerToggle(this,
                mViewHolder.mDuoDrawerLayout,
                mViewHolder.mToolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        mViewHolder.mDuoDrawerLayout.setDrawerListener(duoDrawerToggle);
        // Sets the toggle icon to match whether the drawer is open right now.
        duoDrawerToggle.syncState();

    }

    private void handleMenu() {

        // mTitles must already hold the titles loaded in init; before that it is an empty list.
        mMenuAdapter = new MenuAdapter(this, mTitles);
        mViewHolder.mDuoMenuView.setOnMenuClickListener(this);
        mViewHolder.mDuoMenuView.setAdapter(mMenuAdapter);
    }

    private void bind() {
        viewEmpty=findViewById(R.id.viewEmpty);
        viewOffline=findViewById(R.id.viewOffline);
        viewError=findViewById(R.id.viewError);
        mDuoDrawerLayout = (DuoDrawerLayout) findViewById(R.id.drawer);
        mDuoMenuView = (DuoMenuView) mDuoDrawerLayout.getMenuView();
        prefManger = new PrefManger(this);
        rvHomeOrders = (RecyclerView) findViewById(R.id.rvHomeOrders);
        // For "ar", the list and drawer run right to left while the menu view is set left to
        // right. Any other language only sets the list to left to right.
        if (prefManger.getSettingLanguage().equals("ar")) {
            rvHomeOrders.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            mDuoDrawerLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            mDuoMenuView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } else
            rvHomeOrders.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

    }

    private void init() {
        // Replaces the field's initial empty list with the menu titles from resources.
        mTitles = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.titleUser)));
        homeOrderAdapter = new HomeOrderAdapter(this, list, new HomeOrderAdapter.OnItemClicked() {
            @Override
            public void onclick(int position) {
                Intent intent = new Intent(MainActivity.this, ProviderHomeOrderDetailsActivity.class);
                // The order goes over as JSON. Its position goes with it, so the result can name
                // the row to remove.
                intent.putExtra("model", new Gson().toJson(list.get(position)));
                intent.putExtra("position", position);
                startActivityForResult(intent, 20);
            }
        });
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvHomeOrders.setLayoutManager(linearLayoutManager);
        // canLoadMore gates requests so that only one page is in flight. It becomes true again
        // after a non-empty page arrives, or after a later page fails to connect.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                AppLogger.log("canLoadMore", page + "//" + totalItemsCount);
                if (canLoadMore) {
                    paginationService(totalItemsCount);
                    // Cleared right after the request is sent, so further scroll events before the
                    // reply start no second request.
                    canLoadMore = false;
                    homeOrderAdapter.addLoadingFooter();
                    AppLogger.log("canLoadMore", "yes");
                }
            }
        };
        rvHomeOrders.addOnScrollListener(scrollListener);
        rvHomeOrders.setAdapter(homeOrderAdapter);
        // The first page uses offset 0, and a footer shows while it loads.
        paginationService(0);
        homeOrderAdapter.addLoadingFooter();

    }

    /**
     * offset is the number of items already loaded. An offset of 0 marks the first page, which
     * changes how a network failure is shown.
     */
    private void paginationService(int offset) {
        ServiceApiClass.getProviderHomeOrderPagination(prefManger.getUserId(),
                prefManger.getSettingLanguage(),
                offset)
                .enqueue(new Callback<ResponeProviderHomeOrder>() {
                    @Override
                    public void onResponse(Call<ResponeProviderHomeOrder> call, Response<ResponeProviderHomeOrder> response) {
                        AppLogger.log("onResponse", new Gson().toJson(response.body()));
                        if (response.code() == 200) {
                            if (response.body().getResponsecode() == 1) {
                                // Only a successful page removes the footer here. Error replies
                                // switch to the error view and leave canLoadMore false, so paging
                                // stops.
                                homeOrderAdapter.removeLoadingFooter();
                                list.addAll(response.body().getData());
                                // The list can only be empty after appending when the first page
                                // had no rows; later pages add to rows that are already there.
                                if (list.size() == 0) controlViews(1);
                                else {
                                    // An empty page stops paging for good, and a page with rows
                                    // allows the next one. For example, 10 rows followed by an
                                    // empty page means no further requests.
                                    if (response.body().getData().size() == 0) canLoadMore = false;
                                    else canLoadMore = true;
                                }
                                homeOrderAdapter.notifyDataSetChanged();
                            } else controlViews(3);
                        } else controlViews(3);
                    }

                    @Override
                    public void onFailure(Call<ResponeProviderHomeOrder> call, Throwable t) {
                        // Retrofit reports network problems as IOException, which leads to the
                        // offline view, or for a later page keeps the loaded rows and lets the next
                        // scroll ask again. Anything else, such as a conversion error, shows the
                        // error view.
                        if (t instanceof IOException) {
                            AppLogger.log("onResponse", "net");
                            // A later page keeps the rows already shown and just reports that
                            // there is no connection. A failed first page has nothing to show, so
                            // it switches to the offline view.
                            if (offset > 0) {
                                homeOrderAdapter.removeLoadingFooter();
                                canLoadMore = true;
                                Toast.makeText(MainActivity.this, R.string.no_internet, Toast.LENGTH_SHORT).show();
                            } else controlViews(2);
                        } else {
                            AppLogger.log("onResponse", "onFailure");
                            controlViews(3);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 20 matches the one used when an order row is opened.
        if (requestCode == 20 && resultCode == RESULT_OK) {
            // This is the position sent when the order was opened. It assumes the list has not
            // changed since then, so opening row 3 and getting RESULT_OK removes row 3.
            int position = data.getIntExtra("position", -1);
            list.remove(position);
            homeOrderAdapter.notifyDataSetChanged();
            if (list.size() == 0) controlViews(1);
        }
    }

    /**
     * Logs out in the same way as the logout view in the ViewHolder: it clears stored preferences,
     * closes the drawer, opens LoginActivity and finishes this screen.
     */
    @Override
    public void onFooterClicked() {
        prefManger.clearAll();
        mViewHolder.mDuoDrawerLayout.closeDrawer();
        startActivity(new Intent(MainActivity.this, LoginActivity.class));
        finish();
    }

    private void onClicks() {

    }


    @Override
    public void onHeaderClicked() {


    }


    /**
     * Menu positions 1 through 9 each start a screen or action. Any other position starts nothing
     * but is still marked selected, and the drawer still closes.
     */
    @Override
    public void onOptionClicked(int position, Object o) {

        switch (position) {
            case 1:
                startActivity(new Intent(MainActivity.this, MyordersActivity.class));

                break;
            case 2:
                startActivity(new Intent(MainActivity.this, SummaryActivity.class));
                break;
            case 3:
                startActivity(new Intent(MainActivity.this, ProfileActivity.class));
                break;
            case 4:
                startActivity(new Intent(MainActivity.this, NotificationActivity.class));
                break;
            case 5:

                startActivity(new Intent(MainActivity.this, SettingActivity.class));
                break;

            case 6:
                startActivity(new Intent(MainActivity.this, SupportingActivity.class));
                break;
            case 7:
                startActivity(new Intent(MainActivity.this, AboutActivity.class));

                break;

            case 8:


                shareApp();
                break;

            case 9:

                performRating();


                break;


        }
        // Marks the tapped item selected in the menu adapter.
        mMenuAdapter.setViewSelected(position, true);
        mViewHolder.mDuoDrawerLayout.closeDrawer();


    }

    private void performRating() {
        // The market scheme targets an installed store app; the catch below handles the case where
        // none is present.
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // The store screen is kept out of the activity history and opens as its own document task.
        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        Log.e("GooglePlayStore", "http://play.google.com/store/apps/details?id=" + getPackageName());
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            // No market app installed: fall back to the web store page
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("http://play.google.com/store/apps/details?id="
                            + getPackageName())));
        }

    }


    private void shareApp() {
        // The message carries a web store link built from this app's package name, so it works
        // without the store app.
        String shareText = "DownLoad " + getString(R.string.app_name) + " App  Now. from here  https://play.google.com/store/apps/details?id=" + getPackageName();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, " ");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
        startActivity(Intent.createChooser(sharingIntent, "Share"));
    }

    /**
     * Looks up the drawer, menu view and toolbar, sets the toolbar as the action bar, and fills
     * the drawer header from stored preferences. It must be built after setContentView and after
     * prefManger is set.
     */
    private class ViewHolder {
        private Toolbar mToolbar;
        private DuoDrawerLayout mDuoDrawerLayout;
        private DuoMenuView mDuoMenuView;
        ImageView profile, iconLogout;
        View viewLogout;
        LinearLayout linearHeader;
        ViewHolder() {
            mDuoDrawerLayout = (DuoDrawerLayout) findViewById(R.id.drawer);
            mDuoMenuView = (DuoMenuView) mDuoDrawerLayout.getMenuView();
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(mToolbar);
            getSupportActionBar().setTitle(getString(R.string.home));
            // The logout view and header widgets live inside the menu view, so they are looked up
            // there and not in the activity.
            viewLogout = mDuoMenuView.findViewById(R.id.viewLogout);
            TextView tvUserName = (TextView) mDuoMenuView.findViewById(R.id.tvUserName);
            ImageView ivProfile = (ImageView) mDuoMenuView.findViewById(R.id.ivprofile);

            tvUserName.setText(prefManger.getUserName());
            PicassoClass.setImage(prefManger.getUserImg(), ivProfile);


            viewLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears all stored preferences, which include the user name and image shown
                    // in the header, before going to the login screen.
                    prefManger.clearAll();
                    mViewHolder.mDuoDrawerLayout.closeDrawer();
                    // finish only marks this activity as finishing, so the startActivity call
                    // after it still opens the login screen.
                    MainActivity.this.finish();
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                }
            });
        }
    }

}
