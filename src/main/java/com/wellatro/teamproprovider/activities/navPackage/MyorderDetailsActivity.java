/*
 * Shows one order passed in as JSON under the "model" extra: its fields fill the text views, and
 * its coordinates drive a fixed map marker and an address lookup into tvLocationAddress. onCreate
 * parses the extra before bind, init and onClicks run, so model is set before any of them or
 * onMapReady reads it. The Finish button leads through FinishDialog to InvoiceActivity. When that
 * returns RESULT_OK, this screen hands its list position back to its caller and closes.
 */
package com.wellatro.teamproprovider.activities.navPackage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatro.teamproprovider.R;
import com.wellatro.teamproprovider.applicationModels.models.ProviderHomeOrderModel;
import com.wellatro.teamproprovider.dialogs.FinishDialog;
import com.wellatro.teamproprovider.dialogs.SuccessDialog;
import com.wellatro.teamproprovider.layers.CommonUtils;
import com.wellatro.teamproprovider.layers.DateTimeFormating;
import com.wellatro.teamproprovider.localDb.PrefManger;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Date;

public class MyorderDetailsActivity extends AppCompatActivity implements OnMapReadyCallback {
    ProgressDialog progressDialog;
    PrefManger prefManger;
    FinishDialog finishDialog;

    private GoogleMap mMap;

    ImageView ivIcon;
    TextView tvOrderId, tvServiceName, tvOrderTime, tvClientName, tvLocationAddress, tvDate, tvDescription;
    Button btnFinish;
    ProviderHomeOrderModel model;
    /**
     * Index of this order in the caller's list, or -1 when the extra is missing. It is only passed
     * along and is never used here to look anything up.
     */
    private int position;
    /**
     * Raw JSON of the order, kept unchanged so it can be forwarded to InvoiceActivity without
     * serialising model again.
     */
    private String modelString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        modelString = getIntent().getStringExtra("model");
        // The same extra is read twice: once kept as text, and once parsed into model through Gson
        // with a TypeToken.
        model = new Gson().fromJson(getIntent().getStringExtra("model"), new TypeToken<ProviderHomeOrderModel>() {
        }.getType());
        position = getIntent().getIntExtra("position", -1);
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
        prefManger = new PrefManger(MyorderDetailsActivity.this);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // Registers this activity as the map callback. onMapReady runs later, after onCreate has
        // already set model.
        mapFragment.getMapAsync(this);
        ivIcon = findViewById(R.id.ivIcon);
        tvServiceName = findViewById(R.id.tvServiceName);
        tvOrderTime = findViewById(R.id.tvOrderTime);
        tvOrderId = findViewById(R.id.tvOrderId);
        tvClientName = findViewById(R.id.tvClientName);
        tvLocationAddress = findViewById(R.id.tvLocationAddress);
        tvDate = findViewById(R.id.tvDate);
        tvDescription = findViewById(R.id.tvDescription);
        btnFinish = findViewById(R.id.btnFinish);
    }

    private void init() {
        // Both date fields go through the same parser. date is the scheduled order date, shown
        // formatted, and date2 is the creation time, shown as a relative time.
        Date date = DateTimeFormating.getDateFromString(model.getDate());
        Date date2 = DateTimeFormating.getDateFromString(model.getCreatedAt());
        prefManger = new PrefManger(MyorderDetailsActivity.this);
        tvServiceName.setText(model.getServName());
        tvOrderId.setText(String.valueOf(model.getOrderId()));
        tvOrderTime.setText(DateTimeFormating.getFriendlyTime(date2.getTime(), this));
        // Date formatting follows the app language saved in PrefManger, the same setting passed to
        // the address lookup below.
        tvDate.setText(DateTimeFormating.dateFormating(date.getTime(), prefManger.getSettingLanguage()));
        tvClientName.setText(model.getUsername());
        // The address is resolved from the order's coordinates and written into tvLocationAddress
        // by CommonUtils, not set here.
        CommonUtils.getAddressFromLocation(this,
                prefManger.getSettingLanguage(), Double.valueOf(model.getLat()), Double.valueOf(model.getLng()), tvLocationAddress);
        tvDescription.setText(model.getDescription());

    }

    private void onClicks() {
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The continue callback opens InvoiceActivity with the original JSON and the
                // position. Request code 40 is the one onActivityResult checks.
                finishDialog = new FinishDialog(MyorderDetailsActivity.this, new SuccessDialog.onContinueClick() {
                    @Override
                    public void onclick() {
                        Intent in = new Intent(MyorderDetailsActivity.this, InvoiceActivity.class);
                        in.putExtra("model", modelString);
                        in.putExtra("position", position);
                        startActivityForResult(in, 40);
                    }


                });

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful invoice (request 40, RESULT_OK) closes this screen. It replies
        // RESULT_OK with the position so the list screen can drop that row, and any other result
        // leaves this screen open.
        if (requestCode == 40 && resultCode == RESULT_OK) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("position", position);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Gestures are off, so the map acts as a static picture of the order location.
        mMap.getUiSettings().setAllGesturesEnabled(false);
        LatLng latLng = new LatLng(Double.valueOf(model.getLat()), Double.valueOf(model.getLng()));
        // The camera is centred on the order coordinates at zoom level 14, then a single marker
        // with the app's location icon and an empty title is added.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.mipmap.location);

        mMap.addMarker(new MarkerOptions().position(latLng).title("").icon(icon));
    }


}
