/*
 * A GLSurfaceView that can be declared in layout XML; its setRenderer overload accepts only a
 * KRenderer and passes it straight to GLSurfaceView.
 */
package com.privolix.dwarkadish;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class OverGLSurface extends GLSurfaceView {
	public OverGLSurface(Context context) {
		super(context);
	}
	public OverGLSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRenderer(KRenderer krsnaliveRenderer) {
		super.setRenderer(krsnaliveRenderer);
	}
}
