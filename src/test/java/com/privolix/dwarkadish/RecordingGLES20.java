/*
 * Replaces GLES20's static methods under Robolectric so that four of them append a short string to
 * the shared calls list instead of reaching a GPU. It replaces GLSurfaceView's pause and resume
 * the same way. KActivityTest registers both shadows in its @Config, clears calls before each test
 * and filters it with only. The list is static, so entries from every test and thread land in one
 * place until it is cleared.
 */
package com.privolix.dwarkadish;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.shadows.ShadowGLSurfaceView;

import java.nio.Buffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric's fake GLES20, recording the draws, texture binds, deletes and ETC1 uploads that the
 * app makes, and the pauses and resumes of GL views.
 */
@Implements(GLES20.class)
public class RecordingGLES20 extends ShadowGLES20 {
	public static final List<String> calls = new ArrayList<String>();

	@Implementation
	protected static void glDrawArrays(int mode, int first, int count) {
		// Any mode other than GL_POINTS is logged as triangles. The count is in vertices, so 36
		// stands for 12 triangles.
		calls.add((mode == GLES20.GL_POINTS ? "points " : "triangles ") + count);
	}

	@Implementation
	protected static void glBindTexture(int target, int texture) {
		calls.add("texture " + texture);
	}

	@Implementation
	protected static void glDeleteTextures(int n, int[] textures, int offset) {
		// Only the first id from offset is logged, whatever n is.
		calls.add("delete " + textures[offset]);
	}

	@Implementation
	protected static void glCompressedTexImage2D(int target, int level, int internalformat,
			int width, int height, int border, int imageSize, Buffer data) {
		// imageSize is logged as given, so tests see the byte count the caller computed.
		calls.add("etc1 " + width + "x" + height + " " + imageSize);
	}

	/** The recorded calls that start with prefix. */
	public static List<String> only(String prefix) {
		// Matches keep their recorded order, so tests can check the first or the last one.
		List<String> found = new ArrayList<String>();
		for (String call : calls) {
			if (call.startsWith(prefix)) {
				found.add(call);
			}
		}
		return found;
	}

	/** Robolectric's GLSurfaceView, recording onPause and onResume. */
	@Implements(GLSurfaceView.class)
	public static class RecordingGLSurfaceView extends ShadowGLSurfaceView {

		@Implementation
		@Override
		protected void onPause() {
			calls.add("pause");
		}

		@Implementation
		@Override
		protected void onResume() {
			calls.add("resume");
		}
	}
}
