/*
 * Runs the app under Robolectric with RecordingGLES20 in place of GLES20, so every draw, bind,
 * delete and ETC1 upload becomes a string the tests can match. Each test starts KActivity through
 * launch, which writes the rotate and particle settings first. The tests then drive the renderer
 * by hand through drawFrame and read its private fields by reflection. Time-driven checks advance
 * ShadowSystemClock, and work posted to the GL view is awaited with drainGlThread. The tests cover
 * the menu's intents, drag and timed turns, each scene's textures and draws, the settings screen,
 * the wallpaper service and FloatingActivity.
 */
package com.privolix.dwarkadish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.privolix.wallpaper.GLWallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RecordingGLES20.class, RecordingGLES20.RecordingGLSurfaceView.class })
public class KActivityTest {
	private KActivity activity;
	private OverGLSurface glView;
	private KRenderer renderer;

	@Before
	public void clearCalls() {
		// calls is static and shared by every test, so it is emptied before each one.
		RecordingGLES20.calls.clear();
	}

	/** Starts KActivity as the launcher does, with the given settings. */
	private void launch(boolean rotate, boolean particle) {
		// The settings are committed before the activity is built, so they are in place before
		// anything reads them.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("rotate", rotate).putBoolean("particle", particle).commit();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
		// Checks that the launcher intent resolves to KActivity, so the test starts the screen
		// users see.
		assertEquals(KActivity.class.getName(), launcher.getComponent().getClassName());
		activity = Robolectric.buildActivity(KActivity.class, launcher).setup().get();
		glView = activity.findViewById(R.id.gl_surface_view);
		renderer = ReflectionHelpers.getField(activity, "krsnaLive");
	}

	/** Waits until what was queued on the GL thread has run. */
	private void drainGlThread() throws InterruptedException {
		// queueEvent runs events in order, so once this one counts down, everything queued before
		// it has run. The 5 s wait makes a stuck thread fail the test instead of hanging it.
		final CountDownLatch done = new CountDownLatch(1);
		glView.queueEvent(new Runnable() {
			@Override
			public void run() {
				done.countDown();
			}
		});
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}

	/** Picks a menu item as the user does and returns the activity that it started. */
	private Intent pickMenuItem(int item) throws InterruptedException {
		// Opens the menu dialog from the image button, then clicks the item by its index.
		activity.findViewById(R.id.image_button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		// The GL thread is drained before reading, in case the pick queued work there.
		drainGlThread();
		return shadowOf(activity).getNextStartedActivity();
	}

	private void drawFrame(boolean create) {
		// onSurfaceCreated runs only when create is true, so later frames in a test can reuse what
		// the first one made.
		if (create) {
			renderer.onSurfaceCreated(null, null);
		}
		// A 480x800 portrait surface. null is passed for the GL10 and EGLConfig arguments.
		renderer.onSurfaceChanged(null, 480, 800);
		renderer.onDrawFrame(null);
	}

	private float yAngle(String matrixField) {
		float[] m = ReflectionHelpers.getField(renderer, matrixField);
		// For a turn by θ about y, a column-major matrix holds cos θ at m[0] and sin θ at m[8], so
		// atan2 gives θ. For example, 30° gives atan2(0.5, 0.866) = 30°.
		return (float) Math.toDegrees(Math.atan2(m[8], m[0]));
	}

	@Test
	public void startShowsRendererOnEs2ViewAndAsksForAds() {
		launch(true, true);
		// The view holds the very renderer object the activity keeps, and it asks for an ES 2
		// context.
		assertSame(renderer, ReflectionHelpers.getField(glView, "mRenderer"));
		assertEquals(2, (int) ReflectionHelpers.getField(glView, "mEGLContextClientVersion"));
		// Both the banner and the interstitial have started a request by the time setup returns.
		assertTrue(((AdView) activity.findViewById(R.id.adView)).isLoading());
		assertTrue(((InterstitialAd) ReflectionHelpers.getField(activity, "mInterstitialAd")).isLoading());
	}

	@Test
	public void menuListsItemsAndStartsTheirIntents() throws InterruptedException {
		launch(true, true);
		// Item 0 is picked first so that a dialog exists whose item list can be read.
		Intent settings = pickMenuItem(0);
		assertEquals("[Settings, Share, Rate, More apps, Set live wallpaper]",
				Arrays.toString(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
		assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());

		// Share wraps an ACTION_SEND intent in a chooser, so the inner intent is taken from
		// EXTRA_INTENT.
		Intent chooser = pickMenuItem(1);
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("http://play.google.com/store/apps/details?id=com.privolix.dwarkadish",
				share.getStringExtra(Intent.EXTRA_TEXT));

		// Rate and more apps both open market URIs with ACTION_VIEW.
		Intent rate = pickMenuItem(2);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.privolix.dwarkadish", rate.getDataString());
		Intent more = pickMenuItem(3);
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("market://search?q=pub:Example Publisher", more.getDataString());

		// Index 5 is past the five listed items. Calling setMenu directly with it starts no
		// activity.
		ReflectionHelpers.callInstanceMethod(activity, "setMenu", ClassParameter.from(int.class, 5));
		drainGlThread();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void dragTurnsModelsBySixteenthOfDeltaXAndSkyboxBackAtHalfRate()
			throws InterruptedException {
		// Rotation is off, so only the drag moves the matrices.
		launch(false, false);
		drawFrame(true);
		View.OnTouchListener touch = shadowOf(glView).getOnTouchListener();
		// A null event is answered with false and does not throw.
		assertFalse(touch.onTouch(glView, null));
		// One down event then two moves of 80 px each: 160 px / 16 turns the models 10°, and the
		// skybox turns -5°, half as far the other way.
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE };
		float[] xs = { 100f, 180f, 260f };
		for (int i = 0; i < 3; i++) {
			glView.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], xs[i], 50f, 0));
		}
		// The GL thread is drained so any handling the view queued there is done before the frame
		// that reads it.
		drainGlThread();
		renderer.onDrawFrame(null);
		assertEquals(10f, yAngle("mModelMatrix"), 1e-3f);
		assertEquals(-5f, yAngle("viewMatrix"), 1e-3f);
	}

	@Test
	public void rotateSpinsModelsAndSkyboxWithTime() {
		launch(true, false);
		// The first frame sets the baseline angles, and only the change over the next 22.5 s is
		// checked.
		drawFrame(true);
		float model = yAngle("mModelMatrix");
		float sky = yAngle("viewMatrix");
		// 22.5 s is a quarter of 90 s, so the models turn -90°. It is also 3/16 of 120 s, and 3/16
		// of 360° is 67.5° for the skybox.
		ShadowSystemClock.advanceBy(Duration.ofMillis(22500));
		renderer.onDrawFrame(null);
		// The models turn once in 90 s one way, the skybox once in 120 s the other way.
		assertEquals(-90f, yAngle("mModelMatrix") - model, 1e-2f);
		assertEquals(67.5f, yAngle("viewMatrix") - sky, 1e-2f);
	}

	@Test
	public void sceneSettingPicksSkyboxAndModelsAndParticlesFollowEachFrame() {
		launch(true, true);
		// The four uploads made on creation are matched before any scene is chosen.
		renderer.onSurfaceCreated(null, null);
		// PKM sizes come from the header; the data is what follows it.
		assertEquals("[etc1 64x64 2048, etc1 64x64 2048, etc1 32x32 512, etc1 32x32 512]",
				RecordingGLES20.only("etc1").toString());
		// Each row holds the scene value, the single ETC1 upload its frame makes, and its triangle
		// draws in order. "9" is not among the other values and gets the same result as "0". ETC1
		// stores 8 bytes per 4x4 block, so 16x16 is 16 blocks × 8 = 128 bytes.
		String[][] scenes = { { "0", "etc1 16x16 128", "[triangles 36, triangles 12]" },
				{ "1", "etc1 32x32 512", "[triangles 36, triangles 6, triangles 3]" },
				{ "2", "etc1 64x64 2048", "[triangles 36, triangles 12, triangles 9]" },
				{ "9", "etc1 16x16 128", "[triangles 36, triangles 12]" } };
		// The expected point count rises by one with each frame drawn since the surface was
		// created.
		int frame = 0;
		for (String[] scene : scenes) {
			PreferenceManager.getDefaultSharedPreferences(activity).edit()
					.putString("scene", scene[0]).commit();
			// Cleared after the setting is written, so only this frame's calls are matched.
			RecordingGLES20.calls.clear();
			// Read before the frame, because the frame replaces the skybox texture.
			int lastSkybox = ReflectionHelpers.getField(renderer, "skyboxTexture");
			drawFrame(false);
			// Each new size frees the skybox texture of the last one.
			assertEquals("[delete " + lastSkybox + "]", RecordingGLES20.only("delete").toString());
			assertEquals("[" + scene[1] + "]", RecordingGLES20.only("etc1").toString());
			assertEquals(scene[2], RecordingGLES20.only("triangles").toString());
			// ++frame makes the expected counts 1, 2, 3 and 4 over the four rows.
			assertEquals("[points " + ++frame + "]", RecordingGLES20.only("points").toString());
			// The particles are drawn last, with red_flower.
			List<String> textures = RecordingGLES20.only("texture");
			assertEquals("texture " + ReflectionHelpers.getField(renderer, "particleTexture"),
					textures.get(textures.size() - 1));
		}
	}

	@Test
	public void settingsScreenChangesWhatRendererReadsNext() throws InterruptedException {
		launch(true, true);
		drawFrame(true);
		Intent intent = pickMenuItem(0);
		// The intent from menu item 0 opens the real preference screen. Setting values through its
		// preferences stores them the way a user would.
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		((ListPreference) settings.findPreference("scene")).setValue("2");
		((CheckBoxPreference) settings.findPreference("particle")).setChecked(false);
		((CheckBoxPreference) settings.findPreference("rotate")).setChecked(false);
		// 5 s pass, which would turn the models if rotate were still on.
		ShadowSystemClock.advanceBy(Duration.ofMillis(5000));

		RecordingGLES20.calls.clear();
		// The next frame picks up all three changes: scene 2's upload and draws, no points, and an
		// angle that stays exactly 0.
		drawFrame(false);
		assertEquals("[etc1 64x64 2048]", RecordingGLES20.only("etc1").toString());
		assertEquals("[triangles 36, triangles 12, triangles 9]",
				RecordingGLES20.only("triangles").toString());
		assertEquals("[]", RecordingGLES20.only("points").toString());
		assertEquals(0f, yAngle("mModelMatrix"), 0f);
	}

	@Test
	public void liveWallpaperItemSetsServiceThatRendersWhileVisible() throws InterruptedException {
		launch(true, true);
		// Item 4 asks the system to preview this app's wallpaper service.
		Intent intent = pickMenuItem(4);
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
		ComponentName service = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
		assertEquals(new ComponentName(activity, GLWallpaperService.class), service);
		// The system lists a wallpaper only if its service is declared for the wallpaper
		// interface, guarded by BIND_WALLPAPER and carrying the wallpaper meta-data.
		List<ResolveInfo> found = activity.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(BuildConfig.APPLICATION_ID),
				PackageManager.GET_META_DATA);
		assertEquals(service.getClassName(), found.get(0).serviceInfo.name);
		assertEquals(android.Manifest.permission.BIND_WALLPAPER, found.get(0).serviceInfo.permission);
		assertTrue(found.get(0).serviceInfo.metaData.containsKey(WallpaperService.SERVICE_META_DATA));

		// The engine is driven by hand through its lifecycle.
		WallpaperService.Engine engine = Robolectric.buildService(GLWallpaperService.class).create()
				.get().onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		Object view = ReflectionHelpers.getField(engine, "glSurfaceView");
		assertTrue(ReflectionHelpers.getField(view, "mRenderer") instanceof KRenderer);
		// Cleared so that only the pause and resume from the visibility changes remain.
		RecordingGLES20.calls.clear();
		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
		// Hidden then shown gives pause then resume, as recorded by RecordingGLSurfaceView.
		assertEquals("[pause, resume]", RecordingGLES20.calls.toString());
		// Ends the GL thread that the engine's view started.
		engine.onDestroy();
	}

	@Test
	public void floatingActivityShowsItsLayoutWithNoTitle() {
		FloatingActivity floating = Robolectric.buildActivity(FloatingActivity.class).setup().get();
		assertTrue(floating.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		// A single child under android.R.id.content shows that the layout was set.
		assertEquals(1, ((ViewGroup) floating.findViewById(android.R.id.content)).getChildCount());
	}
}
