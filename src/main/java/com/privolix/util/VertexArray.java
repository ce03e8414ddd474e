/*
 * Copies floats once into a native-order direct buffer, then lends that buffer to
 * glVertexAttribPointer with a start offset for each attribute. The buffer's position is shared
 * state: both methods set it, use it and reset it to 0.
 */
package com.privolix.util;

import android.opengl.GLES20;

import com.privolix.dwarkadish.Constants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Vertex data in native memory, handed to OpenGL one attribute at a time.
 */
public class VertexArray {
	private final FloatBuffer floatBuffer;

	public VertexArray(float[] vertexData) {
		floatBuffer = ByteBuffer.allocateDirect(vertexData.length * Constants.BYTES_PER_FLOAT)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		floatBuffer.put(vertexData).position(0);
	}

	/** Points an attribute at the components that start at dataOffset in each vertex. */
	public void setVertexAttribPointer(int dataOffset, int attributeLocation, int componentCount,
			int stride) {
		// glVertexAttribPointer reads from the buffer's current position, so that position is the
		// attribute's offset in floats.
		floatBuffer.position(dataOffset);
		GLES20.glVertexAttribPointer(attributeLocation, componentCount, GLES20.GL_FLOAT, false,
				stride, floatBuffer);
		GLES20.glEnableVertexAttribArray(attributeLocation);
		floatBuffer.position(0);
	}

	/** Copies count floats of vertexData, from start, to the same place in the buffer. */
	public void updateBuffer(float[] vertexData, int start, int count) {
		floatBuffer.position(start);
		// start is the same offset in both the array and the buffer, so the array must mirror the
		// buffer's layout.
		floatBuffer.put(vertexData, start, count);
		floatBuffer.position(0);
	}
}
