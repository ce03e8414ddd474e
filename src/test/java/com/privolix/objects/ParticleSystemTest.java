/*
 * Checks, under Robolectric with GLES20 calls recorded, how ParticleSystem stores and draws
 * particles as flat float runs: position, colour scaled to 0..1, direction, then start time at
 * offset 9.
 */
package com.privolix.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.privolix.dwarkadish.RecordingGLES20;
import com.privolix.util.Geometry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGLES20.class)
public class ParticleSystemTest {

	@Test
	public void shooterSpreadsDirectionWithinAngleAndSpeedVariance() {
		ParticleSystem system = new ParticleSystem(200);
		new ParticleShooter(new Geometry.Point(1f, 2f, 3f), new Geometry.Vector(0f, -0.5f, 0f),
				Color.rgb(255, 0, 0), 30f, 1f).addParticles(system, 4f, 200);

		double widestAngle = 0;
		for (int i = 0; i < 200; i++) {
			float[] p = new float[ParticleSystem.TOTAL_COMPONENT_COUNT];
			// Particle i starts at i * TOTAL_COMPONENT_COUNT in the flat array.
			System.arraycopy(system.particles, i * p.length, p, 0, p.length);
			assertEquals("[1.0, 2.0, 3.0, 1.0, 0.0, 0.0]",
					java.util.Arrays.toString(java.util.Arrays.copyOf(p, 6)));
			assertEquals(4f, p[9], 0f);
			double speed = Math.sqrt(p[6] * p[6] + p[7] * p[7] + p[8] * p[8]);
			assertTrue(speed >= 0.5 - 1e-5 && speed <= 1.0 + 1e-5);
			// acos(-y/speed) is the angle from straight down, e.g. p[7] of -0.5 at speed 0.5 gives
			// 0°; the min keeps rounding just past 1 from giving NaN.
			double angle = Math.toDegrees(Math.acos(Math.min(1, -p[7] / speed)));
			assertTrue(angle <= 15 + 1e-3);
			widestAngle = Math.max(widestAngle, angle);
		}
		// Shows the 15° cone is actually used, not every particle aimed straight down.
		assertTrue(widestAngle > 5);
	}

	@Test
	public void fullSystemOverwritesTheOldestAndDrawsAllItHolds() {
		ParticleSystem system = new ParticleSystem(2);
		for (int time = 1; time <= 3; time++) {
			system.addParticle(new Geometry.Point(0f, 0f, 0f), Color.WHITE,
					new Geometry.Vector(0f, 1f, 0f), time);
		}
		// With two slots, the third particle overwrote the oldest in slot 0, while slot 1 keeps
		// time 2.
		assertEquals(3f, system.particles[9], 0f);
		assertEquals(2f, system.particles[19], 0f);

		RecordingGLES20.calls.clear();
		system.draw();
		assertEquals("[points 2]", RecordingGLES20.calls.toString());
	}
}
