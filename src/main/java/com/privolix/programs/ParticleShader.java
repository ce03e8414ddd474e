/*
 * Loads the particle shaders and, beyond the shared locations, finds the time uniform and the
 * colour, direction and start-time attributes that ParticleSystem.bindData fills. setUniforms sets
 * the matrix, the elapsed time and the texture each frame, and the program must be in use before
 * it is called.
 */
package com.privolix.programs;

import android.content.Context;
import android.opengl.GLES20;

import com.privolix.dwarkadish.R;

/**
 * Draws particles as textured points, each moved along its direction for the time since it was
 * shot.
 */
public class ParticleShader extends ShaderProgram {
	private final int uTimeLocation;
	private final int aColorLocation;
	private final int aDirectionVectorLocation;
	private final int aParticleStartTimeLocation;

	public ParticleShader(Context context) {
		super(context, R.raw.particle_vertex_shader, R.raw.particle_fragment_shader);
		uTimeLocation = GLES20.glGetUniformLocation(program, "u_Time");
		aColorLocation = GLES20.glGetAttribLocation(program, "a_Color");
		aDirectionVectorLocation = GLES20.glGetAttribLocation(program, "a_DirectionVector");
		aParticleStartTimeLocation = GLES20.glGetAttribLocation(program, "a_ParticleStartTime");
	}

	public void setUniforms(float[] matrix, float elapsedTime, int textureId) {
		GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
		GLES20.glUniform1f(uTimeLocation, elapsedTime);
		// The particle texture goes on unit 0, the same unit the other programs use for their main
		// texture.
		setTexture(0, uTextureUnitLocation, textureId);
	}

	public int getColorAttributeLocation() {
		return aColorLocation;
	}

	public int getDirectionVectorAttributeLocation() {
		return aDirectionVectorLocation;
	}

	public int getParticleStartTimeAttributeLocation() {
		return aParticleStartTimeLocation;
	}
}
