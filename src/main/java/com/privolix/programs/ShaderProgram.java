/*
 * Builds a GL program from two shader sources in res/raw and looks up the uniform and attribute
 * locations that every subclass shares. Subclasses add their own lookups after super returns. The
 * constructor makes GL calls, so it must run on a thread with a current GL context. useProgram
 * must come before a subclass's setUniforms, because glUniform calls act on the program in use.
 */
package com.privolix.programs;

import android.content.Context;
import android.opengl.GLES20;

import com.privolix.util.RawResourceReader;

/**
 * A vertex and a fragment shader from res/raw, linked, with the locations that every program here
 * shares.
 */
public abstract class ShaderProgram {
	protected final int program;
	protected final int uMatrixLocation;
	protected final int uTextureUnitLocation;
	private final int aPositionLocation;
	private final int aTextureCoordinatesLocation;

	protected ShaderProgram(Context context, int vertexShaderId, int fragmentShaderId) {
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, compileShader(context, GLES20.GL_VERTEX_SHADER, vertexShaderId));
		GLES20.glAttachShader(program,
				compileShader(context, GLES20.GL_FRAGMENT_SHADER, fragmentShaderId));
		GLES20.glLinkProgram(program);
		// The lookups happen after linking. A uniform name the shaders do not use yields -1, and
		// glUniform calls on -1 are ignored.
		uMatrixLocation = GLES20.glGetUniformLocation(program, "u_Matrix");
		uTextureUnitLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit");
		aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
		aTextureCoordinatesLocation = GLES20.glGetAttribLocation(program, "a_TextureCoordinates");
	}

	private static int compileShader(Context context, int type, int sourceId) {
		int shader = GLES20.glCreateShader(type);
		// All bytes of the raw file become the shader source text.
		GLES20.glShaderSource(shader, new String(RawResourceReader.readBytes(context, sourceId)));
		GLES20.glCompileShader(shader);
		return shader;
	}

	/** Binds texture to a texture unit and points the sampler at uniformLocation to that unit. */
	protected static void setTexture(int unit, int uniformLocation, int texture) {
		// Unit n maps to GL_TEXTURE0 + n, while the sampler uniform takes the plain index n, not
		// the enum.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		GLES20.glUniform1i(uniformLocation, unit);
	}

	public void useProgram() {
		GLES20.glUseProgram(program);
	}

	public int getPositionAttributeLocation() {
		return aPositionLocation;
	}

	public int getTextureCoordinatesAttributeLocation() {
		return aTextureCoordinatesLocation;
	}
}
