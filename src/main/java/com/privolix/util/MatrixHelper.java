/*
 * Forwards to android.opengl.Matrix.perspectiveM, which writes the 16 floats of m from offset 0.
 */
package com.privolix.util;

import android.opengl.Matrix;

/**
 * Builds projection matrices.
 */
public class MatrixHelper {

	/** Sets m to a perspective projection with a vertical field of view in degrees. */
	public static void perspectiveM(float[] m, float yFovInDegrees, float aspect, float n, float f) {
		Matrix.perspectiveM(m, 0, yFovInDegrees, aspect, n, f);
	}
}
