/*
 * Lets the provider choose a location by moving a map. It then either forwards that point to
 * CreateAccountActivity with the registration extras or returns it as an activity result. onCreate
 * reads the extras, applies the saved language and installs a default exception handler. bind
 * requests the map asynchronously, and onMapReady adds camera listeners and starts location
 * updates through locManager. selectedLocation is shared: camera idle sets it to the map centre,
 * and location fixes set it and move the camera until the user drags the map. onPause unregisters
 * both location listeners.
 */
package com.wellatro.teamproprovider.activities.introduction;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatro.teamproprovider.R;
import com.wellatro.teamproprovider.customView.UnCaughtException;
import com.wellatro.teamproprovider.layers.AnimationLayer;
import com.wellatro.teamproprovider.layers.AppLogger;
import com.wellatro.teamproprovider.layers.CommonUtils;
import com.wellatro.teamproprovider.layers.Features;
import com.wellatro.teamproprovider.localDb.PrefManger;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

public class ProviderLocationActivity extends AppCompatActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    View mapView;
    Button btnConfirm;
    TextView tvLocationAddress;
    View viewChangeMapStyle;
    /**
     * Tracks which map type is showing, so the style button can swap between normal and satellite.
     */
    private boolean isNormalMapStyle = true;
    View viewLocationCard;
    /**
     * The point the confirm button sends. It stays null until a fix arrives or the camera settles.
     */
    private LatLng selectedLocation;
    /**
     * Once a gesture sets this to true, nothing resets it, so location fixes stop recentring the
     * map for the rest of this activity's life.
     */
    private boolean isUserMoveMapBefore = false;
    /**
     * 1 means return the point to the caller. Any other value, including -1 when the extra is
     * missing, continues to account creation.
     */
    private int from;

    private int selectedCountryId;
    private String phoneNumber;
    private String selectedCountryName;
    private String selectedCountryFlag;
    private String selectedPhoneCode;

    PrefManger prefManger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provider_location);

        from = getIntent().getIntExtra("from", -1);

        // Registration extras passed through unchanged to CreateAccountActivity. A missing country
        // id reads as -1 and missing strings as null.
        selectedCountryId = getIntent().getIntExtra("selectedCountryId", -1);
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        selectedCountryName = getIntent().getStringExtra("selectedCountryName");
        selectedCountryFlag = getIntent().getStringExtra("selectedCountryFlag");
        selectedPhoneCode = getIntent().getStringExtra("selectedPhoneCode");

        prefManger = new PrefManger(this);

        // The same language setting is later passed to the reverse address lookups.
        Features.setLocale(this, prefManger.getSettingLanguage());

        // This replaces the process-wide default handler, so it covers every thread without its
        // own handler, not just this screen.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            //Show Back Icon
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setTitle(getString(R.string.determinate_location));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // getMapAsync delivers onMapReady later on the main thread. By then init and onClicks have
        // found the views that callback uses.
        bind();
        init();
        onClicks();
        AppLogger.log("Token", prefManger.getSettingToken());

    }


    private void bind() {
        // The location manager is created once and reused by locManager and onPause.
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        }
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        // The map's root view is kept so onMapReady can find and restyle the location button
        // inside it.
        mapView = mapFragment.getView();

    }

    private void init() {

        btnConfirm = findViewById(R.id.btnNext);
        viewLocationCard = findViewById(R.id.viewLocationCard);
        viewChangeMapStyle = findViewById(R.id.viewChangeMapStyle);
        tvLocationAddress = findViewById(R.id.tvLocationAddress);


    }

    private void onClicks() {
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedLocation is set only by a camera idle or a location fix; until one of
                // those has happened, a tap does nothing.
                if (selectedLocation == null) return;
                // New registrations carry the point and all forwarded extras onward. With from ==
                // 1, only the coordinates go back to the caller.
                if (from != 1) {
                    Intent intent = new Intent(ProviderLocationActivity.this, CreateAccountActivity.class);
                    intent.putExtra("lat", selectedLocation.latitude);
                    intent.putExtra("lng", selectedLocation.longitude);
                    intent.putExtra("selectedCountryId", selectedCountryId);
                    intent.putExtra("selectedCountryName", selectedCountryName);
                    intent.putExtra("selectedCountryFlag", selectedCountryFlag);
                    intent.putExtra("phoneNumber", phoneNumber);
                    intent.putExtra("selectedPhoneCode", selectedPhoneCode);
                    AppLogger.log("Lat", selectedLocation.latitude + "//" + selectedLocation.longitude);
                    startActivity(intent);
                } else {
                    // The result holds just two doubles, "lat" and "lng", and finish returns them
                    // to the activity that started this one.
                    Intent intent = new Intent();
                    intent.putExtra("lat", selectedLocation.latitude);
                    intent.putExtra("lng", selectedLocation.longitude);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
        viewChangeMapStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag tracks the current map type, so each tap swaps between normal and
                // satellite. Before onMapReady there is no map to change.
                if (mMap == null) return;
                if (isNormalMapStyle) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    isNormalMapStyle = !isNormalMapStyle;
                } else {
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    isNormalMapStyle = !isNormalMapStyle;
                }
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Without fine or coarse permission, onMapReady stops here: no location layer, no camera
        // listeners and no updates. selectedLocation then stays null, so confirm does nothing.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.setMyLocationEnabled(true);
        // The layout changes apply only when the looked-up view exists inside the map.
        if (mapView != null &&
                mapView.findViewById(Integer.parseInt("1")) != null) {
            // Get the button view
            View locationButton = ((View) mapView.findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
            // match the style button's size to the location button, then pin that button to the top
            viewChangeMapStyle.getLayoutParams().height = layoutParams.height;
            viewChangeMapStyle.getLayoutParams().width = layoutParams.width;
            // Aligns the button to the parent's top, clears its left-parent alignment (0) and sets
            // a 2-pixel margin on each side.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            layoutParams.setMargins(2, 2, 2, 2);
        }

        // Hides the address card while the camera moves. Only REASON_GESTURE flags a user move, so
        // animations started by cameraOrlocationChanges do not stop recentring.
        mMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {

            @Override
            public void onCameraMoveStarted(int i) {
                AnimationLayer.slideDown(viewLocationCard);
                if (i == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) isUserMoveMapBefore = true;

            }
        });
        // When the camera stops, the card returns and the camera target becomes the selected
        // point, whose address is written into tvLocationAddress. This also runs after each
        // recentring animation ends.
        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                AnimationLayer.slideUp(viewLocationCard);
                if (mMap.getCameraPosition() != null) {
                    selectedLocation = new LatLng(mMap.getCameraPosition().target.latitude, mMap.getCameraPosition().target.longitude);
                    CommonUtils.getAddressFromLocation(ProviderLocationActivity.this, prefManger.getSettingLanguage(), selectedLocation.latitude, selectedLocation.longitude, tvLocationAddress);
                }
            }
        });
        // Location updates start only after the map exists, because each fix moves mMap's camera.
        locManager();


    }

    /**
     * Animates to the point at zoom 12 and selects it at once, before the animation ends. The idle
     * listener later sets the same target again once the camera settles.
     */
    private void cameraOrlocationChanges(LatLng location) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(location, (float) 12);
        mMap.animateCamera(cameraUpdate);
        selectedLocation = location;
        CommonUtils.getAddressFromLocation(ProviderLocationActivity.this, prefManger.getSettingLanguage(), selectedLocation.latitude, selectedLocation.longitude, tvLocationAddress);
    }

    //<editor-fold desc = "Location Changes">

    private class LocationListener implements android.location.LocationListener {

        public LocationListener(String provider) {


        }

        @Override
        public void onLocationChanged(Location location) {
            // A fix recentres the camera on the device until the user has panned the map.
            if (!isUserMoveMapBefore)
                cameraOrlocationChanges(new LatLng(location.getLatitude(), location.getLongitude()));
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    }
    //</editor-fold>

    private LocationManager mLocationManager = null;


    /**
     * Index 0 listens to GPS and index 1 to the network. locManager registers by these indexes,
     * and onPause removes both.
     */
    LocationListener[] mLocationListeners = new LocationListener[]{

            new LocationListener(LocationManager.GPS_PROVIDER),
            new LocationListener(LocationManager.NETWORK_PROVIDER)
    };

    /**
     * Minimum time in milliseconds and minimum distance in metres between updates: roughly one per
     * second, and only after about 5 m of movement.
     */
    int UPDATE_INTERVAL = 1000;
    int DISPLACEMENT = 5;


    @SuppressLint("MissingPermission")
    public void locManager() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // Network is set up before GPS, each in its own try, so a SecurityException or
        // IllegalArgumentException from one provider still lets the other be tried. When both have
        // a last-known fix, the GPS one wins because it is applied second.
        try {

            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, UPDATE_INTERVAL, DISPLACEMENT, mLocationListeners[1]);

            Location locN = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (locN != null) {
                cameraOrlocationChanges(new LatLng(locN.getLatitude(), locN.getLongitude()));
            }

        } catch (java.lang.SecurityException ex) {
        } catch (IllegalArgumentException ex) {
        }
        try {
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, UPDATE_INTERVAL, DISPLACEMENT, mLocationListeners[0]);
            Location locG = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (locG != null) {
                cameraOrlocationChanges(new LatLng(locG.getLatitude(), locG.getLongitude()));
            }
        } catch (java.lang.SecurityException ex) {
        } catch (IllegalArgumentException ex) {
        }

    }

    /**
     * Each removal has its own try, so one failing listener does not leave the other registered.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mLocationManager != null) {
            for (int i = 0; i < mLocationListeners.length; i++) {
                try {
                    mLocationManager.removeUpdates(mLocationListeners[i]);
                } catch (Exception ex) {
                }
            }
        }
    }
}
