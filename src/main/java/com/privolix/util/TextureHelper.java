/*
 * Decodes a drawable into a Bitmap, uploads it to a fresh texture and frees the Bitmap's pixels.
 * bindNewTexture is shared with TextureHelperEtc and leaves the new texture bound, so the upload
 * that follows lands in it. All of this needs a current GL context.
 */
package com.privolix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Loads drawables as OpenGL textures.
 */
public class TextureHelper {

	/** Loads a drawable as a 2D texture and returns the texture's id. */
	public static int loadTexture(Context context, int drawableId) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
		int textureId = bindNewTexture();
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		// GL holds its own copy once texImage2D returns, so the Bitmap's pixels can be released.
		bitmap.recycle();
		return textureId;
	}

	/** Creates a texture with linear filtering and no mipmaps, bound to GL_TEXTURE_2D. */
	static int bindNewTexture() {
		final int[] textureIds = new int[1];
		GLES20.glGenTextures(1, textureIds, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
		// The default minifying filter uses mipmaps, and a texture without them would be
		// incomplete. LINEAR needs no mipmaps.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		return textureIds[0];
	}
}
