/*
 * Holds standalone static helpers for screens. They show a blocking loading dialog, encode a
 * bitmap as Base64 JPEG text, reverse-geocode a position into a TextView, and read the Wi-Fi MAC
 * address. The methods share no state.
 */
package com.wellatro.teamproprovider.layers;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.wifi.WifiManager;
import android.util.Base64;
import android.widget.TextView;

import com.wellatro.teamproprovider.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class CommonUtils {

    /**
     * The dialog shows at once and ignores back presses, so the caller must keep the returned
     * dialog and dismiss it itself.
     */
    public static ProgressDialog showLoadingDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    public static String convertImageToBase64(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 80 of 100 trades file size for detail. Base64.DEFAULT wraps the output text with
        // line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Writes the first address line of the location, in the given language, into textView. The
     * coordinates are shown when the Geocoder knows no address.
     */
    public static void getAddressFromLocation(Context context, String lang, double lat, double lng, TextView textView) {
        // The coordinates are the fallback text: lat 30.1 and lng 31.2 show as "30.1, 31.2" when
        // the lookup fails or finds no address line.
        String address = lat + ", " + lng;
        try {
            List<Address> addresses = new Geocoder(context, new Locale(lang)).getFromLocation(lat, lng, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                address = addresses.get(0).getAddressLine(0);
            }
        } catch (IOException | IllegalArgumentException e) {
            // Geocoder throws IOException when its service can't be reached and
            // IllegalArgumentException for out-of-range coordinates. Both cases keep the fallback
            // text.
            AppLogger.log("Geocoder", "" + e.getMessage());
        }
        textView.setText(address);
    }

    public static String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getMacAddress();
    }
}
