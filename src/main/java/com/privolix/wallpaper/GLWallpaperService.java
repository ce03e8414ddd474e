/*
 * Each engine owns a WallpaperGLSurfaceView whose getHolder returns the engine's surface, so the
 * GL thread renders KRenderer into the wallpaper and not into a window. onCreate asks for ES 2
 * before setting the renderer. Visibility changes map to onResume and onPause, and onDestroy ends
 * the GL thread.
 */
package com.privolix.wallpaper;

import android.content.Context;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.privolix.dwarkadish.KRenderer;
import com.privolix.dwarkadish.OverGLSurface;

/**
 * The live wallpaper: each engine shows KRenderer on a GL view that draws into the engine's
 * surface.
 */
public class GLWallpaperService extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new GLEngine();
	}

	/** Runs one GL view while its wallpaper lives, and only while it is visible. */
	class GLEngine extends Engine {
		private WallpaperGLSurfaceView glSurfaceView;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			glSurfaceView = new WallpaperGLSurfaceView(GLWallpaperService.this);
			// This call must come before setRenderer, which starts the GL thread.
			glSurfaceView.setEGLContextClientVersion(2);
			glSurfaceView.setRenderer(new KRenderer(GLWallpaperService.this));
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			if (visible) {
				glSurfaceView.onResume();
			} else {
				glSurfaceView.onPause();
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// The GL thread ends together with the engine.
			glSurfaceView.onDestroy();
		}

		/** A GL view with no window of its own: it draws into the engine's surface. */
		class WallpaperGLSurfaceView extends OverGLSurface {

			WallpaperGLSurfaceView(Context context) {
				super(context);
			}

			@Override
			public SurfaceHolder getHolder() {
				return getSurfaceHolder();
			}

			/** Ends the GL thread, as leaving a window would. */
			void onDestroy() {
				// The detach method is called directly because this view is never attached to a
				// window.
				super.onDetachedFromWindow();
			}
		}
	}
}
