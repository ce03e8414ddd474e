/*
 * Loads R.raw.skybox through RawObject and changes only draw, which turns depth writes off around
 * the inherited draw.
 */
package com.privolix.objects;

import android.content.Context;
import android.opengl.GLES20;

import com.privolix.dwarkadish.R;

/**
 * A cube around the eye, within the far plane, textured on its inside, read from res/raw.
 */
public class Skybox extends RawObject {

	public Skybox(Context context) {
		super(context, R.raw.skybox);
	}

	/** Writes no depth, so that whatever is drawn after it covers it. */
	@Override
	public void draw() {
		GLES20.glDepthMask(false);
		super.draw();
		// Depth writes are turned back on so that later objects write depth again.
		GLES20.glDepthMask(true);
	}
}
