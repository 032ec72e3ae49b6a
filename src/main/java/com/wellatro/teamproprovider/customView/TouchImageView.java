/*
 * Feeds every touch to a ScaleGestureDetector whose listener keeps a running zoom factor and
 * applies it to the whole view's scaleX and scaleY.
 */
package com.wellatro.teamproprovider.customView;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with a pinch, between its normal size and four times that.
 */
public class TouchImageView extends ImageView {

    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies by the gesture's factor and clamps the result: at 3.5 a factor of 1.5
                // gives 5.25, held to 4; at 1.0 a factor of 0.8 stays 1.
                scale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
