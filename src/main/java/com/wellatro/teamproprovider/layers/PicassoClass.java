package com.wellatro.teamproprovider.layers;

import android.text.TextUtils;
import android.widget.ImageView;

import com.wellatro.teamproprovider.R;
import com.squareup.picasso.Picasso;

public class PicassoClass {

    /**
     * Loads a path stored on the server, under PICTURES_URL (the system property pictures.url, when
     * set, replaces it). An empty path shows the placeholder.
     */
    public static void setImage(String path, ImageView imageView) {
        if (TextUtils.isEmpty(path)) {
            imageView.setImageResource(R.drawable.default_profile);
            return;
        }
        setImageForStorge(System.getProperty("pictures.url", ServerConstant.PICTURES_URL) + path, imageView);
    }

    public static void setImageForStorge(String url, ImageView imageView) {
        Picasso.get().load(url).placeholder(R.drawable.default_profile).into(imageView);
    }
}
