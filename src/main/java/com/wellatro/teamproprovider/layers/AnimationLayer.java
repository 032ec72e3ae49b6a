package com.wellatro.teamproprovider.layers;

import android.view.View;
import android.view.animation.TranslateAnimation;

public class AnimationLayer {

    /**
     * Shows the view, sliding it up from below its place.
     */
    public static void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(0, 0, view.getHeight(), 0);
        animate.setDuration(300);
        view.startAnimation(animate);
    }

    /**
     * Slides the view down out of its place and hides it.
     */
    public static void slideDown(View view) {
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight());
        animate.setDuration(300);
        view.startAnimation(animate);
        view.setVisibility(View.INVISIBLE);
    }
}
