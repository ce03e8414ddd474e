/*
 * Turns a raw resource of packed little-endian floats into a VertexArray and draws it as one
 * triangle list. Each vertex holds five floats, position then texture coordinates. bindData
 * therefore points the program's position attribute at float 0 and its texture attribute at float
 * 3 of every vertex. Subclasses only choose the resource.
 */
package com.privolix.objects;

import android.content.Context;
import android.opengl.GLES20;

import com.privolix.dwarkadish.Constants;
import com.privolix.programs.ShaderProgram;
import com.privolix.util.RawResourceReader;
import com.privolix.util.VertexArray;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A shape read from res/raw: triangles of vertices, each x, y, z then s, t as little-endian floats.
 */
public class RawObject {
	private static final int POSITION_COMPONENT_COUNT = 3;
	private static final int TEXTURE_COORDINATES_COMPONENT_COUNT = 2;
	private static final int STRIDE = (POSITION_COMPONENT_COUNT
			+ TEXTURE_COORDINATES_COMPONENT_COUNT) * Constants.BYTES_PER_FLOAT;

	private final VertexArray vertexArray;
	private final int vertexCount;

	protected RawObject(Context context, int rawId) {
		byte[] bytes = RawResourceReader.readBytes(context, rawId);
		float[] vertexData = new float[bytes.length / Constants.BYTES_PER_FLOAT];
		// Giving the byte order explicitly reads the file the same way on any device. VertexArray
		// then stores the floats again in native order for OpenGL.
		ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer().get(vertexData);
		vertexArray = new VertexArray(vertexData);
		// The vertex count is the file size divided by the vertex size, so 36 vertices take 36 × 5
		// floats. Trailing bytes that fall short of a whole vertex are dropped.
		vertexCount = bytes.length / STRIDE;
	}

	public void bindData(ShaderProgram program) {
		vertexArray.setVertexAttribPointer(0, program.getPositionAttributeLocation(),
				POSITION_COMPONENT_COUNT, STRIDE);
		vertexArray.setVertexAttribPointer(POSITION_COMPONENT_COUNT,
				program.getTextureCoordinatesAttributeLocation(),
				TEXTURE_COORDINATES_COMPONENT_COUNT, STRIDE);
	}

	public void draw() {
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);
	}
}
