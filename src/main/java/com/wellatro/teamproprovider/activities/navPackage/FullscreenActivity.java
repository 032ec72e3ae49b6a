/*
 * Shows a swipeable, zoomable gallery of image URLs with an optional caption, in an immersive
 * full-screen layout. onCreate reads the intent extras "model", "detailsText" and "startPosition",
 * then attaches TouchImageAdapter to the pager and moves to the start page. Tapping the pager or
 * any image calls toggle, which switches between hide and show. Each works in two stages through
 * one Handler, 300 ms apart, and each cancels the other's pending stage so quick taps cannot
 * interleave them. onPostCreate schedules the first hide 100 ms after creation.
 */
package com.wellatro.teamproprovider.activities.navPackage;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.wellatro.teamproprovider.R;
import com.wellatro.teamproprovider.customView.ExtendedViewPager;
import com.wellatro.teamproprovider.customView.TouchImageView;
import com.wellatro.teamproprovider.layers.AppLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FullscreenActivity extends AppCompatActivity {

	private static  final boolean AUTO_HIDE = true;

	/**
	 * Delay used by mDelayHideTouchListener to restart the hide timer after a touch.
	 */
	private static final int AUTO_HIDE_DELAY_MILLIS = 3000;

	/**
	 * Gap in ms between the immediate stage of hide or show and its delayed stage.
	 */
	private static final int UI_ANIMATION_DELAY = 300;
	/**
	 * One handler holds all three runnables, so removeCallbacks can cancel whichever is pending.
	 */
	private final Handler mHideHandler = new Handler();
	private final Runnable mHidePart2Runnable = new Runnable() {
		@SuppressLint("InlinedApi")
		@Override
		public void run() {
			// Delayed removal of status and navigation bar
			extendedViewPager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	};
	/**
	 * Delayed second stage of show. The action bar and controls come back only after the system
	 * bars have had UI_ANIMATION_DELAY to appear.
	 */
	private final Runnable mShowPart2Runnable = new Runnable() {
		@Override
		public void run() {
			// Delayed display of UI elements
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.show();
			}
			mControlsView.setVisibility(View.VISIBLE);
		}
	};
	/**
	 * True while the controls are meant to be visible. It flips at the start of hide or show, not
	 * when the delayed stage runs.
	 */
	private boolean mVisible;
	private final Runnable mHideRunnable = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	private final View.OnTouchListener mDelayHideTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {

			delayedHide(AUTO_HIDE_DELAY_MILLIS);
			// Returning false lets the touch still reach the view, so the only side effect is
			// restarting the hide timer.
			return false;
		}
	};
	private View mControlsView;
	private ExtendedViewPager extendedViewPager;
	TextView tvTextOfPost;
	private String detailsText;
	ArrayList<String>images;
	int startPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        detailsText="";
        images=new ArrayList<>();
		setContentView(R.layout.activity_fullscreen);

		mVisible = true;
		mControlsView = findViewById(R.id.fullscreen_content_controls);




		extendedViewPager=findViewById(R.id.extendedViewPager);

        // The extra must be a JSON array of strings, one URL per page. For example,
        // ["a.jpg","b.jpg"] gives two pages.
        images = new Gson()
                .fromJson(getIntent().getStringExtra("model"), new TypeToken<ArrayList<String>>() {}.getType());
        detailsText = getIntent().getStringExtra("detailsText");
        // -1 is the fallback when the extra is absent, and in that case the pager stays on page 0.
        startPosition = getIntent().getIntExtra("startPosition", -1);

		changeStatusBarColor();


		extendedViewPager.setBackgroundColor(Color.BLACK);
		extendedViewPager.setAdapter(new TouchImageAdapter());


		extendedViewPager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                toggle();
			}
		});

		 tvTextOfPost=findViewById(R.id.tvTextOfPost);
		tvTextOfPost.setText(detailsText);

		// This runs after setAdapter, so the requested page exists when the pager moves to it.
		if (startPosition!=-1){
			extendedViewPager.setCurrentItem(startPosition);
		}
		// An empty caption removes the text view from the layout entirely.
		if (detailsText.isEmpty()){
			tvTextOfPost.setVisibility(View.GONE);
		}


	}





	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Trigger the initial hide() shortly after the activity has been
		// created, to briefly hint to the user that UI controls
		// are available.
		delayedHide(100);
	}


	/**
	 * mVisible decides the direction, so every tap alternates between hide and show.
	 */
	private void toggle() {
		if (mVisible) {
			hide();
		} else {
			show();
		}
	}


	private void hide() {
		// Hide UI first
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
		mControlsView.setVisibility(View.GONE);
		mVisible = false;

		// Schedule a runnable to remove the status and navigation bar after a delay
		mHideHandler.removeCallbacks(mShowPart2Runnable);
		mHideHandler.postDelayed(mHidePart2Runnable, UI_ANIMATION_DELAY);
	}


	/**
	 * Reverses the order of hide. System bars return at once, and the action bar and controls
	 * follow after the delay.
	 */
	@SuppressLint("InlinedApi")
	private void show() {
		// Show the system bar
		extendedViewPager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

		mVisible = true;

		// Schedule a runnable to display UI elements after a delay
		mHideHandler.removeCallbacks(mHidePart2Runnable);
		mHideHandler.postDelayed(mShowPart2Runnable, UI_ANIMATION_DELAY);
	}


	/**
	 * Removing the pending hide first leaves at most one scheduled, so each call restarts the
	 * countdown.
	 */
	private void delayedHide(int delayMillis) {
		mHideHandler.removeCallbacks(mHideRunnable);
		mHideHandler.postDelayed(mHideRunnable, delayMillis);
	}


	/**
	 * PagerAdapter showing each image in a zoomable view
	 */
	class TouchImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			// Each page gets a new TouchImageView. It is added to the container and returned as
			// the page key, which isViewFromObject compares by identity.
			final TouchImageView img = new TouchImageView(container.getContext());
			container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			// The image is loaded from Picasso's cache only, and the default profile drawable
			// shows until it arrives.
			Picasso.get().load(images.get(position)).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.default_profile)
					.into(img, new Callback() {
						@Override
						public void onSuccess() {
							AppLogger.log("Picasso", "Cache");


						}

						@Override
						public void onError(Exception e) {
							//Try again online if cache failed
							AppLogger.log("Picasso", "Net");
							Picasso.get().load(images.get(position)).placeholder(R.drawable.default_profile)
									.into(img);
						}
					});
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					toggle();

				}
			});

			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem added, since each view is its own key.
			container.removeView((View) object);

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}
	private void changeStatusBarColor() {
		// setStatusBarColor needs API level 21, so older devices keep the default status bar.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// The ARGB value is black with alpha 0x66, so the content shows dimly through the
			// status bar.
			window.setStatusBarColor(Color.parseColor("#66000000"));


		}
	}
}
