/*
 * Holds immutable x, y, z triples: Point for positions and Vector for directions, whose length
 * ParticleShooter treats as speed.
 */
package com.privolix.util;

/**
 * Points and vectors in 3D space.
 */
public class Geometry {

	/** A position in space. */
	public static class Point {
		public final float x, y, z;

		public Point(float x, float y, float z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}
	}

	/** A direction with a length. */
	public static class Vector {
		public final float x, y, z;

		public Vector(float x, float y, float z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}
	}
}
