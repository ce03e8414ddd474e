/*
 * Makes particles for a ParticleSystem. Each call to addParticles gives every new particle the
 * same start point and colour, a direction turned by its own random rotation and a speed scaled by
 * its own random factor, then passes it to ParticleSystem.addParticle. The direction is kept as a
 * homogeneous vector so that android.opengl.Matrix can rotate it.
 */
package com.privolix.objects;

import android.opengl.Matrix;

import com.privolix.util.Geometry;

import java.util.Random;

/**
 * Shoots particles from one point along a direction, each turned at random within the angle
 * variance and sped up at random within the speed variance.
 */
public class ParticleShooter {
	private final Geometry.Point position;
	private final int color;
	private final float angleVariance;
	private final float speedVariance;

	private final Random random = new Random();
	private final float[] rotationMatrix = new float[16];
	/**
	 * The fourth component stays 0, so multiplyMV applies only the rotation part of the matrix and
	 * never a translation.
	 */
	private final float[] directionVector = new float[4];
	private final float[] resultVector = new float[4];

	public ParticleShooter(Geometry.Point position, Geometry.Vector direction, int color,
			float angleVarianceInDegrees, float speedVariance) {
		this.position = position;
		this.color = color;
		this.angleVariance = angleVarianceInDegrees;
		this.speedVariance = speedVariance;
		directionVector[0] = direction.x;
		directionVector[1] = direction.y;
		directionVector[2] = direction.z;
	}

	/** Adds count particles, stamped with currentTime, to particleSystem. */
	public void addParticles(ParticleSystem particleSystem, float currentTime, int count) {
		for (int i = 0; i < count; i++) {
			// A turn about a random axis by at most half the variance either way.
			Matrix.setRotateM(rotationMatrix, 0, (random.nextFloat() - 0.5f) * angleVariance,
					random.nextFloat() - 0.5f, random.nextFloat() - 0.5f, random.nextFloat() - 0.5f);
			Matrix.multiplyMV(resultVector, 0, rotationMatrix, 0, directionVector, 0);
			// The factor lies in [1, 1 + speedVariance), so speed is only ever raised. For
			// example, speedVariance 0.5 and a draw of 0.4 give 1.2.
			float speedAdjustment = 1f + random.nextFloat() * speedVariance;

			particleSystem.addParticle(position, color, new Geometry.Vector(
					resultVector[0] * speedAdjustment, resultVector[1] * speedAdjustment,
					resultVector[2] * speedAdjustment), currentTime);
		}
	}
}
