/*
 * Wires three icon views to open fixed Facebook, Twitter and LinkedIn pages, and offers static
 * helpers that build a view intent for a page. Each helper probes the package manager for the
 * network's app; getPackageInfo throws when the package is absent, and the catch returns a plain
 * browser intent instead. The constructor stores the views and context and attaches the click
 * listeners at once, so the views must be non-null when it is called.
 */
package com.wellatro.teamproprovider.layers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

public class SocialCommunication {
    ImageView ivFaceBook,ivTwitter,ivLinkedin;
    Context context;
    public SocialCommunication(ImageView ivFaceBook,ImageView ivTwitter,ImageView ivLinkedin,Context context){

        this.ivFaceBook =ivFaceBook;
        this.ivTwitter =ivTwitter;
        this.ivLinkedin =ivLinkedin;
        this.context = context;

        setOnClicks();

    }

    /**
     * Each listener builds its intent at click time, so installing or removing an app later still
     * changes which intent is built.
     */
    private void setOnClicks() {
        ivFaceBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(getOpenFacebookIntent(context,"https://business.facebook.com/examplecompany"));
            }
        });

        ivTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(getOpenTwitterIntent(context,"https://twitter.com/examplecompany"));
            }
        });

        ivLinkedin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(getOpenLinkedInIntent(context, "https://www.linkedin.com/company/examplecompany/"));
            }
        });
    }

    public static Intent getOpenFacebookIntent(Context context ,String pageUrl) {
        try {
            context.getPackageManager()
                    .getPackageInfo("com.facebook.katana", 0);
            int versionCode = context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;

            String uri = "fb://facewebmodal/f?href=" + pageUrl;
            return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl + ""));
        }
    }

    /**
     * Both branches build the same view intent from the given URL, so the installed-app check does
     * not change the result.
     */
    public static Intent getOpenLinkedInIntent(Context context ,String id) {

        Intent intent;
        try {
            context.getPackageManager()
                    .getPackageInfo("com.linkedin.android", 0);
             intent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + id));

        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(id + ""));
        }
        return intent;
    }


    public static Intent getOpenTwitterIntent(Context context,String uri) {
        uri = uri+ "" ;
        try {
            // get the Twitter app if possible
            context.getPackageManager().getPackageInfo("com.twitter.android", 0);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-Activity context; the
            // browser fallback below is returned without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        } catch (Exception e) {
            // no Twitter app, revert to browser
            return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        }
    }

    public static Intent getOpenInstgramIntent(Context context,String id) {
        String uri = "https://www.instagram.com/" + id;

        try {
            // get the Instagram app if possible
            context.getPackageManager().getPackageInfo("com.instagram.android", 0);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        } catch (Exception e) {
            // no Instagram app, revert to browser
            return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        }
    }

    public static Intent getOpenGoogleIntent(Context context,String id) {

        String uri = "https://www.google.com/" + id;

        try {
            // get the Google+ app if possible
            context.getPackageManager().getPackageInfo("com.google.android.apps.plus", 0);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        } catch (Exception e) {
            // no Google+ app, revert to browser
            return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        }
    }

}
