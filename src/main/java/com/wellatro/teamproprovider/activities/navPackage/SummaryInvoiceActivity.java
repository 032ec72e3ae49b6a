/*
 * Shows the invoice of one order whose id comes from the "order_id" intent extra. init shows the
 * loading dialog and requests the bill in the stored language. The callback dismisses the dialog
 * and picks a view through controlViews, filling the fields from the first BillModel through
 * updateUi when data arrives.
 */
package com.wellatro.teamproprovider.activities.navPackage;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatro.teamproprovider.R;
import com.wellatro.teamproprovider.applicationModels.models.BillModel;
import com.wellatro.teamproprovider.applicationModels.responseModels.ResponeBillView;
import com.wellatro.teamproprovider.layers.AppLogger;
import com.wellatro.teamproprovider.layers.CommonUtils;
import com.wellatro.teamproprovider.layers.DateTimeFormating;
import com.wellatro.teamproprovider.layers.PicassoClass;
import com.wellatro.teamproprovider.localDb.PrefManger;
import com.wellatro.teamproprovider.retrofitInterfaces.ServiceApiClass;
import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SummaryInvoiceActivity extends AppCompatActivity {
    ImageView ivIcon;
    View viewScroll,viewEmpty,viewOffline,viewError;
    TextView tvServiceName,tvOrderNumber,tvProviderName,tvClientName,tvDate,tvTime,tvLocationAddress,tvTotalPrice;
    private int orderId;
    PrefManger prefManger;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_invoice);
        // A missing extra gives -1, and that value is sent to the server as is.
        orderId=getIntent().getIntExtra("order_id",-1);
        AppLogger.log("orderId",orderId+"");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
        // 4 matches no case in controlViews, so every state view stays hidden while the request
        // runs.
        controlViews(4);
    }
    /**
     * All state views are hidden first, then f picks one: 0 invoice, 1 empty, 2 offline, 3 error;
     * any other value shows none.
     */
    private void controlViews( int f) {
        viewScroll.setVisibility(View.GONE);
        viewEmpty.setVisibility(View.GONE);
        viewOffline.setVisibility(View.GONE);
        viewError.setVisibility(View.GONE);
        switch (f) {
            case 0:
                viewScroll.setVisibility(View.VISIBLE);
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
    private void bind(){
        prefManger=new PrefManger(this);
        ivIcon=(ImageView)findViewById(R.id.ivIcon);
        viewScroll=findViewById(R.id.viewScroll);
        tvServiceName=(TextView)findViewById(R.id.tvServiceName);
        tvOrderNumber=(TextView)findViewById(R.id.tvOrderNumber);
        tvProviderName=(TextView)findViewById(R.id.tvProviderName);
        tvClientName=(TextView)findViewById(R.id.tvClientName);
        tvDate=(TextView)findViewById(R.id.tvDate);
        tvLocationAddress=(TextView)findViewById(R.id.tvLocationAddress);
        tvTime=(TextView)findViewById(R.id.tvTime);
        tvTotalPrice=(TextView)findViewById(R.id.tvTotalPrice);
        viewEmpty=findViewById(R.id.viewEmpty);
        viewOffline=findViewById(R.id.viewOffline);
        viewError=findViewById(R.id.viewError);

    }
    private void init(){
        progressDialog= CommonUtils.showLoadingDialog(this);
        Call<ResponeBillView> call = ServiceApiClass.getBillView(orderId, prefManger.getSettingLanguage());
        call.enqueue(new Callback<ResponeBillView>() {
            @Override
            public void onResponse(Call<ResponeBillView> call, Response<ResponeBillView> response) {
                progressDialog.dismiss();
                AppLogger.log("onResponse", new Gson().toJson(response.body()));
                // Any other HTTP code or response code shows the error view, and an empty list the
                // empty view.
                if (response.code() == 200 ) {
                    if ( response.body().getResponsecode() == 1) {
                        if (response.body().getData().isEmpty()) controlViews(1);
                        else {
                            // Only the first bill in the returned list is shown; any further
                            // entries are ignored.
                            updateUi(response.body().getData().get(0));
                            controlViews(0);
                        }
                    } else controlViews(3);
                } else controlViews(3);
            }

            @Override
            public void onFailure(Call<ResponeBillView> call, Throwable t) {
                progressDialog.dismiss();
                // An IOException means the network call itself failed, which shows the offline
                // view; any other throwable shows the error view.
                if(t instanceof IOException){
                    AppLogger.log("onResponse", "net");
                    controlViews(2);
                }else{
                    AppLogger.log("onResponse", "onFailure");
                    controlViews(3);
                }

            }
        });

    }
    private void updateUi(BillModel billModel){
        // The date string is parsed once into milliseconds, and both the date text and the time
        // text are formatted from that value.
        long date= DateTimeFormating.getDateFromString(billModel.getDate()).getTime();
        PicassoClass.setImage(billModel.getServImage(),ivIcon);
        tvServiceName.setText(billModel.getServName());
        tvOrderNumber.setText(String.valueOf(billModel.getOrderId()));
        tvProviderName.setText(billModel.getProviderName());
        tvClientName.setText(billModel.getClientName());
        // The date text uses the stored language, while the time text uses no language.
        tvDate.setText(DateTimeFormating.calendarTimeFormating(date,prefManger.getSettingLanguage()));
        tvTime.setText(DateTimeFormating.timeFormating(date));
        // Latitude and longitude arrive as strings and are parsed with Double.valueOf, which
        // throws NumberFormatException on text that is not a number. The address lookup writes its
        // result straight into tvLocationAddress.
        CommonUtils.getAddressFromLocation(this,prefManger.getSettingLanguage(),Double.valueOf(billModel.getLat()),Double.valueOf( billModel.getLang()),tvLocationAddress);
        // %d needs an integral total. Example: a total of 150 with the currency "USD" shows "150
        // USD".
        tvTotalPrice.setText(String.format("%d %s",billModel.getTotal(),billModel.getProviderCurrency()));
    }
    private void onClicks(){

    }
}
