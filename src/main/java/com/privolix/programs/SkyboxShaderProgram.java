/*
 * Pairs the shared texture vertex shader with the skybox fragment shader. After useProgram,
 * setUniforms sets the matrix and binds the texture on unit 0.
 */
package com.privolix.programs;

import android.content.Context;
import android.opengl.GLES20;

import com.privolix.dwarkadish.R;

/**
 * Draws the skybox with its texture.
 */
public class SkyboxShaderProgram extends ShaderProgram {

	public SkyboxShaderProgram(Context context) {
		super(context, R.raw.texture_vertex_shader, R.raw.skybox_fragment_shader);
	}

	public void setUniforms(float[] matrix, int texture) {
		GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
		setTexture(0, uTextureUnitLocation, texture);
	}
}
