/*
 * Hosts the GL view that KRenderer draws into, shows a banner ad and an interstitial ad, and turns
 * the image button into a menu dialog. Horizontal drags on the GL view are sent to the renderer as
 * rotation steps, and the chosen menu entry is carried out by setMenu. The GL view and the banner
 * are paused, resumed and destroyed along with the activity.
 */
package com.privolix.dwarkadish;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class KActivity extends Activity {

	/** The gl surface view. */
	private OverGLSurface mGLSurfaceView;

	/** The krsna live. */
	private KRenderer krsnaLive;
	private InterstitialAd mInterstitialAd;
	private AdView banner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.over_surface_btn);
		mGLSurfaceView = findViewById(R.id.gl_surface_view);

		// Request an OpenGL ES 2.0 compatible context.
		krsnaLive = new KRenderer(this);
		// The client version has to be set before setRenderer, because GLSurfaceView uses it to
		// build the context for the render thread that setRenderer starts.
		mGLSurfaceView.setEGLContextClientVersion(2);
		mGLSurfaceView.setRenderer(krsnaLive);
		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
		banner = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		banner.loadAd(adRequest);

		// Initialize an InterstitialAd and set its ad unit id.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		

		findViewById(R.id.image_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(1);
			}
		});

		mGLSurfaceView.setOnTouchListener(new View.OnTouchListener() {
			// Last touch position, kept between events so each move event yields a step since the
			// previous event rather than since the initial touch.
			float mPreviousX;
			float mPreviousY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event != null) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						mPreviousX = event.getX();
						mPreviousY = event.getY();
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						// Take the step, then move the stored point on. For example, x going from
						// 100 to 148 gives dx 48, which handleTouchDrag turns into 3 degrees (48 /
						// 16).
						final float dx = event.getX() - mPreviousX;
						final float dy = event.getY() - mPreviousY;

						mPreviousX = event.getX();
						mPreviousY = event.getY();

						// Queued on the GL thread so the renderer's rotation is changed on the
						// same thread that reads it while drawing.
						mGLSurfaceView.queueEvent(new Runnable() {
							@Override
							public void run() {
								krsnaLive.handleTouchDrag(dx, dy);
							}
						});

					}
					// Returning true for every non-null event keeps the later move events of the
					// gesture coming to this listener.
					return true;
				}
				return false;
			}

		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (banner != null) {
			banner.pause();
		}
		// Stops the render thread while the activity is hidden; the GL context may be lost, which
		// is why the renderer reloads its resources in onSurfaceCreated.
		mGLSurfaceView.onPause();

	}

	/** Resume any method associated with the gl surface view. */
	@Override
	protected void onResume() {
		super.onResume();
		if (banner != null) {
			banner.resume();
		}
		mGLSurfaceView.onResume();

	}

	@Override
	public void onDestroy() {
		if (banner != null) {
			banner.destroy();
		}
		super.onDestroy();

	}

	/**
	 * Carries out the picked menu position: 0 opens settings, 1 shares a store link, 2 opens this
	 * app's store page, 3 searches the publisher's apps, and 4 opens the live wallpaper picker.
	 * Any other value does nothing. The work runs on the GL render thread.
	 */
	@SuppressLint("NewApi")
	private void setMenu(final int item) {
		mGLSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run() {
				if (item == 0) {
					Intent i = new Intent(KActivity.this, SettingActivity.class);
					startActivity(i);
				} else if (item == 1) {
					Intent share = new Intent(android.content.Intent.ACTION_SEND);
					share.setType("text/plain");
					share.putExtra(android.content.Intent.EXTRA_SUBJECT,
							"Check out 4D Dwarkadhish Live Wallpaper");
					share.putExtra(
							android.content.Intent.EXTRA_TEXT,
							"http://play.google.com/store/apps/details?id="
									+ BuildConfig.APPLICATION_ID);

					startActivity(Intent.createChooser(share, "Share"));
				} else if (item == 2) {
					Intent i = new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id="
									+ BuildConfig.APPLICATION_ID));
					startActivity(i);
				} else if (item == 3) { // other apps of the publisher
					Intent i = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://search?q=pub:Example Publisher"));
					startActivity(i);
				} else if (item == 4) {
					Intent intent = new Intent();
					// API 16 and up can open the preview for this app's wallpaper service
					// directly; older versions get the general live wallpaper chooser.
					if (android.os.Build.VERSION.SDK_INT >= 16) {

						intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
						intent.putExtra(
								WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
								new ComponentName(BuildConfig.APPLICATION_ID,
										"com.privolix.wallpaper.GLWallpaperService"));

					} else {
						intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
					}
					intent.putExtra(
							WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
							new ComponentName(BuildConfig.APPLICATION_ID,
									"com.privolix.wallpaper.GLWallpaperService"));

					startActivity(intent);
				}
			}
		});

	}

	/**
	 * Builds the dialog for showDialog(1). The framework keeps the built dialog and reuses it, so
	 * the interstitial is tried only when the dialog is first built. The order of
	 * R.array.menu_items must match the indices setMenu handles.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		if(mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(getResources().getStringArray(R.array.menu_items),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setMenu(which);
					}
				});
		return builder.create();
	}
}
