/*
 * Pairs the shared texture vertex shader with the model fragment shader and adds a second sampler.
 * The colour texture goes on unit 0 and the mask on unit 1, so both can be bound for the same
 * draw.
 */
package com.privolix.programs;

import android.content.Context;
import android.opengl.GLES20;

import com.privolix.dwarkadish.R;

/**
 * Draws a model with a colour texture, cut out where a second texture, its alpha mask, is dark:
 * ETC1 textures have no alpha of their own.
 */
public class NarasimhaShaderProgram extends ShaderProgram {
	private final int uAlphaUnitLocation;

	public NarasimhaShaderProgram(Context context) {
		super(context, R.raw.texture_vertex_shader, R.raw.model_fragment_shader);
		uAlphaUnitLocation = GLES20.glGetUniformLocation(program, "u_AlphaUnit");
	}

	public void setUniforms(float[] matrix) {
		GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
	}

	/** Sets the colour texture. */
	public void setColorTexture(int colourTexture) {
		setTexture(0, uTextureUnitLocation, colourTexture);
	}

	/** Sets the alpha mask texture. */
	public void setOcclusion(int alphaTexture) {
		// Using unit 1 keeps the mask from replacing the colour texture bound on unit 0.
		setTexture(1, uAlphaUnitLocation, alphaTexture);
	}
}
