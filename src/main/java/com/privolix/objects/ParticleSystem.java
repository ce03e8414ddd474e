/*
 * Holds particles in a ring buffer of floats that is mirrored in a VertexArray. addParticle writes
 * one particle's ten floats into the next slot, copies just those floats to native memory, and
 * wraps to slot 0 after the last slot. bindData points the ParticleShader's four attributes at
 * interleaved offsets, and draw makes one GL_POINTS call over the filled slots. bindData must
 * therefore run with the program in use and before draw.
 */
package com.privolix.objects;

import android.graphics.Color;
import android.opengl.GLES20;

import com.privolix.dwarkadish.Constants;
import com.privolix.programs.ParticleShader;
import com.privolix.util.Geometry;
import com.privolix.util.VertexArray;

/**
 * Keeps up to maxParticleCount particles, the oldest overwritten once it is full, and draws them
 * as points.
 */
public class ParticleSystem {
	private static final int POSITION_COMPONENT_COUNT = 3;
	private static final int COLOR_COMPONENT_COUNT = 3;
	private static final int VECTOR_COMPONENT_COUNT = 3;
	private static final int PARTICLE_START_TIME_COMPONENT_COUNT = 1;
	static final int TOTAL_COMPONENT_COUNT = POSITION_COMPONENT_COUNT + COLOR_COMPONENT_COUNT
			+ VECTOR_COMPONENT_COUNT + PARTICLE_START_TIME_COMPONENT_COUNT;
	/**
	 * Byte distance from one particle to the next. The offsets passed to setVertexAttribPointer
	 * are counted in floats instead.
	 */
	private static final int STRIDE = TOTAL_COMPONENT_COUNT * Constants.BYTES_PER_FLOAT;

	/** Per particle: position, colour, direction, start time. */
	final float[] particles;
	private final VertexArray vertexArray;
	private final int maxParticleCount;
	private int currentParticleCount;
	/**
	 * The slot that the next addParticle overwrites. Once the buffer is full, this slot holds the
	 * oldest particle.
	 */
	private int nextParticle;

	public ParticleSystem(int maxParticleCount) {
		// maxParticleCount must be at least 1, because addParticle takes the next slot modulo it.
		particles = new float[maxParticleCount * TOTAL_COMPONENT_COUNT];
		vertexArray = new VertexArray(particles);
		this.maxParticleCount = maxParticleCount;
	}

	public void addParticle(Geometry.Point position, int color, Geometry.Vector direction,
			float particleStartTime) {
		final int offset = nextParticle * TOTAL_COMPONENT_COUNT;
		final float[] particle = { position.x, position.y, position.z,
				Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f,
				direction.x, direction.y, direction.z, particleStartTime };
		System.arraycopy(particle, 0, particles, offset, TOTAL_COMPONENT_COUNT);
		// Only this particle's ten floats are copied to native memory, not the whole array.
		vertexArray.updateBuffer(particles, offset, TOTAL_COMPONENT_COUNT);

		// Example with a maximum of 3: the fourth add writes slot 0, then nextParticle becomes 1
		// and the count stays 3.
		nextParticle = (nextParticle + 1) % maxParticleCount;
		currentParticleCount = Math.min(currentParticleCount + 1, maxParticleCount);
	}

	public void bindData(ParticleShader program) {
		int dataOffset = 0;
		vertexArray.setVertexAttribPointer(dataOffset, program.getPositionAttributeLocation(),
				POSITION_COMPONENT_COUNT, STRIDE);
		// Offsets advance in floats: position starts at 0, colour at 3, direction at 6 and start
		// time at 9.
		dataOffset += POSITION_COMPONENT_COUNT;
		vertexArray.setVertexAttribPointer(dataOffset, program.getColorAttributeLocation(),
				COLOR_COMPONENT_COUNT, STRIDE);
		dataOffset += COLOR_COMPONENT_COUNT;
		vertexArray.setVertexAttribPointer(dataOffset,
				program.getDirectionVectorAttributeLocation(), VECTOR_COMPONENT_COUNT, STRIDE);
		dataOffset += VECTOR_COMPONENT_COUNT;
		vertexArray.setVertexAttribPointer(dataOffset,
				program.getParticleStartTimeAttributeLocation(),
				PARTICLE_START_TIME_COMPONENT_COUNT, STRIDE);
	}

	public void draw() {
		// Draws slots 0 to count - 1. Before the buffer fills, these are exactly the particles
		// added so far.
		GLES20.glDrawArrays(GLES20.GL_POINTS, 0, currentParticleCount);
	}
}
