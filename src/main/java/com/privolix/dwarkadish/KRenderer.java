package com.privolix.dwarkadish;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.privolix.objects.JagannathObject;
import com.privolix.objects.JagannathObjectLarge;
import com.privolix.objects.ParticleShooter;
import com.privolix.objects.ParticleSystem;
import com.privolix.objects.Skybox;
import com.privolix.objects.TempleObject;
import com.privolix.objects.TempleObjectMulti;
import com.privolix.programs.NarasimhaShaderProgram;
import com.privolix.programs.ParticleShader;
import com.privolix.programs.SkyboxShaderProgram;
import com.privolix.util.Geometry;
import com.privolix.util.MatrixHelper;
import com.privolix.util.TextureHelper;
import com.privolix.util.TextureHelperEtc;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the skybox, then the models picked by the "scene" preference, then optional particles;
 * every method runs on the GL thread.
 */
public class KRenderer implements GLSurfaceView.Renderer {

	/** Tag used in debugging. */
	private static final String TAG = "Narasimha";
	/**
	 * Flag determining whether the jagannath should rotate (based on
	 * PREFERENCE).
	 */
	private boolean rotate;
	private boolean particle;
	private static final String ROTATE = "rotate";
	private static final String PARTICLE = "particle";
	/**
	 * Inidicates which background scene should be drawn (based on preference)
	 */
	private int bgOption;

	private static final String SCENE = "scene";
	/**
	 * Context used in referencing data in the resources, shared preferences,
	 * and other useful entities through the application.
	 */
	private final Context context;

	/** Handles user touching that indicates a turn. */
	private float xRotation;

	/** Projection matrix used in representing the shaded jagannath. */
	private final float[] projMatrixJagannath = new float[16];

	/** Projection matrix used in representing the skybox. */
	private final float[] projMatrixSkyBox = new float[16];

	private final float[] projMatrixJagannath2 = new float[16];
	/** projection matrix */
	private final float[] projMatrixParticle = new float[16];
	/** Projection matrix * view matrix used in representing the skybox. */
	private final float[] viewProjMatrix = new float[16];
	/** The View Matrix of the scene. */
	private final float[] viewMatrix = new float[16];

    // Model matrix / World matrix
    private final float[] mModelMatrix = new float[16];

    // View matrix
    private final float[] mViewMatrix = new float[16];
    private final float[] mViewMatrix2 = new float[16];
    
    // The final MVM matrix -- Model-View-Perspective matrix
    private final float[] mMVPMatrix = new float[16];

    private long globalStartTime;

    /** This is a handle to our shading program. */
    private NarasimhaShaderProgram jagganathProgram;
    private SkyboxShaderProgram skyboxProgram;
    private ParticleShader particleProgram;
    private Skybox skybox;
	private JagannathObject jagannathObject;
	private TempleObject templeObject;
	private JagannathObjectLarge jagannathObjectLarge;
	private TempleObjectMulti templeObjectMulti;
    private ParticleShooter particleShooter;   
    private ParticleSystem particleSystem;
	private int jagannathColor;
	private int jagannathAlpha;
	/** This is a handle to our skybox texture. */
	private int skyboxTexture;
	private int particleTexture;
	private int templeColor;
	private int templeAlpha;

	public KRenderer(Context context) {
		this.context = context;
	}

	/**
	 * Handles a user touch dragging, indicating a rotation.
	 * 
	 * @param deltaX
	 *            displacement in the X direction.
	 * @param deltaY
	 *            displacement in the Y direction.
	 */
	public void handleTouchDrag(float deltaX, float deltaY) {
		// A 16 px drag turns the models by 1 degree, so a 160 px drag gives 10 degrees; drawSkybox
		// turns the other way at half that rate.
		xRotation += deltaX / 16f;
	}

	@Override
	public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
		// Set the background clear color to black.
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

		// Enable depth testing
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		// GL objects are built here because they need a current context, and this method runs
		// again with each new context, rebuilding all of them.
		skyboxProgram = new SkyboxShaderProgram(context);
		skybox = new Skybox(context);
		// The last skybox texture went with the old context; 0 keeps onSurfaceChanged from
		// deleting a name that the new context reuses.
		skyboxTexture = 0;

		jagganathProgram = new NarasimhaShaderProgram(context);

		jagannathObject = new JagannathObject(context);
		templeObject = new TempleObject(context);
		jagannathObjectLarge = new JagannathObjectLarge(context);
		templeObjectMulti = new TempleObjectMulti(context);

		particleProgram = new ParticleShader(context);
		particleSystem = new ParticleSystem(3000);
		
		// Time origin for particle ages in drawParticle; it resets whenever the surface is created
		// again.
		globalStartTime = System.nanoTime();
		
		
		// Load the texture
		jagannathColor = TextureHelperEtc.loadTexture(context,
				R.raw.collage02);
		jagannathAlpha = TextureHelperEtc.loadTexture(context,
				R.raw.collage02_alpha);
		
		templeColor = TextureHelperEtc.loadTexture(context,
				R.raw.temple4);
		templeAlpha = TextureHelperEtc.loadTexture(context,
				R.raw.temple4_alpha);		
		
		particleTexture = TextureHelper.loadTexture(context, R.drawable.red_flower);

		// Position the eye in front of the origin.
		final float eyeX = 0.0f;
		// Eye and target share the same Y, so the camera looks level down the -Z axis from 70
		// units away.
		final float eyeY = 7.8f;
		final float eyeZ = 70.0f;

		// We are looking toward the distance
		final float lookX = 0.0f;
		final float lookY = 7.8f;
		final float lookZ = 0.0f;

		// Set our up vector. This is where our head would be pointing were we
		// holding the camera.
		final float upX = 0.0f;
		final float upY = 1.0f;
		final float upZ = 0.0f;

		// Set the view matrices.
		Matrix.setLookAtM(mViewMatrix, 0, eyeX, eyeY, eyeZ, lookX, lookY,
				lookZ, upX, upY, upZ);
		
		// A second camera, 80 units back and 5.8 high, used by drawJagannathLarge and
		// drawMandirMulti.
		Matrix.setLookAtM(mViewMatrix2, 0, 0.0f, 5.8f, 80.0f, 0.0f, 5.8f, 0f,  upX, upY, upZ);

        final Geometry.Vector particleDirection= new Geometry.Vector(0f, -0.5f, 0f);
        
        particleShooter = new ParticleShooter(  
                new Geometry.Point(0.0f, 0f, 0f),   
                particleDirection,   
                Color.rgb(255, 255, 255),  
                30f,   
                1f);  
	}

	@Override
	public void onSurfaceChanged(GL10 glUnused, int width, int height) {
		// Set the OpenGL viewport to the same size as the surface.
		GLES20.glViewport(0, 0, width, height);

		// Create a new perspective projection matrix. The height will stay the
		// same
		// while the width will vary as per aspect ratio.
		final float ratio = (float) width / height;
		 // The switch below can overwrite these projections for options 1 and 2, so it must stay
		 // after them.
		 MatrixHelper.perspectiveM(projMatrixJagannath, 25, ratio, 1, 91);
		
		MatrixHelper.perspectiveM(projMatrixParticle, 25, ratio, 1, 100);
		MatrixHelper.perspectiveM(projMatrixSkyBox, 80f, ratio, 1, 140f);

		// Preference prep
		rotate = PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(ROTATE, true);
		particle = PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(PARTICLE, true);
		// The scene is stored as a numeric string; Integer.valueOf throws on text that isn't a
		// number, and a missing key gives 0.
		bgOption = Integer.valueOf(PreferenceManager
				.getDefaultSharedPreferences(context).getString(SCENE,
						"0"));

		// Option 1 narrows the skybox projection from 80 to 60, option 2 widens the model
		// projection from 25 to 30, and unknown values behave like 0.
		// The context stays when only the size changes, so free the last skybox texture first.
		GLES20.glDeleteTextures(1, new int[] { skyboxTexture }, 0);
		switch (bgOption) {
		case 1:
			skyboxTexture = TextureHelperEtc.loadTexture(context,
					R.raw.bokeh);
			MatrixHelper.perspectiveM(projMatrixSkyBox, 60f, ratio, 1, 140f);
			break;
		case 2:
	        MatrixHelper.perspectiveM(projMatrixJagannath, 30, ratio, 1, 91);
			skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.sea);
			break;
		case 0:
		default:
			skyboxTexture = TextureHelperEtc.loadTexture(context,
					R.raw.diwali);
			break;
		}
	}

	@Override
	public void onDrawFrame(GL10 glUnused) {
		// Clear the rendering surface.
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

		// Drawn first; the depth buffer is cleared each frame, so the models drawn later are
		// depth-tested against it.
		drawSkybox();

		// Draw a jagannath
		switch (bgOption) {
		case 1:
			drawJagannath();
			drawMandir();
			break;
		case 2:
			drawJagannathLarge();
			drawMandirMulti();
			break;
		case 0:
		default:
			drawJagannathLarge();
			break;
		}

		// Particles come last because they turn off depth writes and blend additively over
		// whatever is already drawn.
		if (particle){
		 drawParticle();
		}
	}

	private void drawJagannathLarge() {
		Matrix.setIdentityM(mModelMatrix, 0);
		// Both rotations turn about Y, so the drag angle and the automatic angle simply add up.
		Matrix.rotateM(mModelMatrix, 0, xRotation, 0.0f, 1.0f, 0.0f);

		if (rotate) {
			// Do a complete rotation every 90 seconds.
			long time = SystemClock.uptimeMillis() % 90000L;
			float angleInDegrees = (360.0f / 90000.0f) * time;
			Matrix.rotateM(mModelMatrix, 0, -angleInDegrees, 0.0f, 1.0f, 0.0f);
		}

		Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix2, 0, mModelMatrix, 0);

		// Pass in the color information
		jagganathProgram.useProgram();
	    Matrix.multiplyMM(mMVPMatrix, 0, projMatrixJagannath, 0, mMVPMatrix, 0);
		jagganathProgram.setUniforms(mMVPMatrix);
		jagganathProgram.setColorTexture(jagannathColor);
		jagganathProgram.setOcclusion(jagannathAlpha);
		// Associate Vertex attribute data with the vertex shader.
		jagannathObjectLarge.bindData(jagganathProgram);
		jagannathObjectLarge.draw();
	}

	private void drawMandirMulti() {
		Matrix.setIdentityM(mModelMatrix, 0);
		Matrix.rotateM(mModelMatrix, 0, xRotation, 0.0f, 1.0f, 0.0f);

		if (rotate) {
			// Do a complete rotation every 90 seconds.
			long time = SystemClock.uptimeMillis() % 90000L;
			float angleInDegrees = (360.0f / 90000.0f) * time;
			Matrix.rotateM(mModelMatrix, 0, -angleInDegrees, 0.0f, 1.0f, 0.0f);
		}

		Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix2, 0, mModelMatrix, 0);

		// Pass in the color information
		jagganathProgram.useProgram();
	    Matrix.multiplyMM(mMVPMatrix, 0, projMatrixJagannath, 0, mMVPMatrix, 0);
		jagganathProgram.setUniforms(mMVPMatrix);
		jagganathProgram.setColorTexture(templeColor);
		jagganathProgram.setOcclusion(templeAlpha);
		// Associate Vertex attribute data with the vertex shader.
		templeObjectMulti.bindData(jagganathProgram);
		templeObjectMulti.draw();
	}

	/**
	 * Draws a jagannath.
	 */
	private void drawJagannath() {
		Matrix.setIdentityM(mModelMatrix, 0);
		Matrix.rotateM(mModelMatrix, 0, xRotation, 0.0f, 1.0f, 0.0f);

		if (rotate) {
			// Do a complete rotation every 90 seconds.
			long time = SystemClock.uptimeMillis() % 90000L;
			float angleInDegrees = (360.0f / 90000.0f) * time;
			Matrix.rotateM(mModelMatrix, 0, -angleInDegrees, 0.0f, 1.0f, 0.0f);
		}

		Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);

		// Pass in the color information
		jagganathProgram.useProgram();
	    Matrix.multiplyMM(mMVPMatrix, 0, projMatrixJagannath, 0, mMVPMatrix, 0);
		jagganathProgram.setUniforms(mMVPMatrix);
		jagganathProgram.setColorTexture(jagannathColor);
		jagganathProgram.setOcclusion(jagannathAlpha);
		// Associate Vertex attribute data with the vertex shader.
		jagannathObject.bindData(jagganathProgram);
		jagannathObject.draw();
	}

	private void drawMandir() {
		Matrix.setIdentityM(mModelMatrix, 0);
		Matrix.rotateM(mModelMatrix, 0, xRotation, 0.0f, 1.0f, 0.0f);

		if (rotate) {
			// Do a complete rotation every 90 seconds.
			long time = SystemClock.uptimeMillis() % 90000L;
			float angleInDegrees = (360.0f / 90000.0f) * time;
			Matrix.rotateM(mModelMatrix, 0, -angleInDegrees, 0.0f, 1.0f, 0.0f);
		}

		Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);

		// Pass in the color information
		jagganathProgram.useProgram();
	    Matrix.multiplyMM(mMVPMatrix, 0, projMatrixJagannath, 0, mMVPMatrix, 0);
		jagganathProgram.setUniforms(mMVPMatrix);
		jagganathProgram.setColorTexture(templeColor);
		jagganathProgram.setOcclusion(templeAlpha);
		// Associate Vertex attribute data with the vertex shader.
		templeObject.bindData(jagganathProgram);
		templeObject.draw();
	}

	/**
	 * Draws the skybox.
	 */
	private void drawSkybox() {
		Matrix.setIdentityM(viewMatrix, 0);
		// The skybox turns the opposite way to the models at half the drag rate, so the background
		// moves at a different speed.
		Matrix.rotateM(viewMatrix, 0, -xRotation / 2f, 0f, 1f, 0f);

		if (rotate) {
			// Do a complete rotation every 2 minutes
			long time = SystemClock.uptimeMillis() % 120000L;
			// Period is 120 s, so 60000 ms gives 180 degrees, in the opposite direction to the
			// models' 90 s spin.
			float angleInDegrees = (360.0f / 120000.0f) * time;
			Matrix.rotateM(viewMatrix, 0, angleInDegrees, 0f, 1f, 0f);
		}
		// The view holds only rotation with no translation, so the camera stays at the skybox
		// centre.
		Matrix.multiplyMM(viewProjMatrix, 0, projMatrixSkyBox, 0, viewMatrix, 0);
		skyboxProgram.useProgram();
		skyboxProgram.setUniforms(viewProjMatrix, skyboxTexture);
		skybox.bindData(skyboxProgram);
		skybox.draw();
	}
	
    /** 
     * Draws a particle.  
     */  
    private void drawParticle()  
    {         
    	// viewMatrix is shared with drawSkybox, and both start from identity, so neither depends
    	// on what the other left in it.
    	Matrix.setIdentityM(viewMatrix, 0);
		Matrix.translateM(viewMatrix, 0, 0f, 10f, 1f);
		//multiply the projection matrix by the view matrix and store the result in viewProjectionMatrix
		Matrix.multiplyMM(viewProjMatrix, 0, projMatrixParticle, 0, viewMatrix, 0);
              
        // Seconds elapsed since the surface was created.
        float currentTime = (System.nanoTime() - globalStartTime) / 1000000000f;     
                  
        // Adds particles at every frame, so the emission rate follows the frame rate.
        particleShooter.addParticles(particleSystem, currentTime, 1);       
          
        // Render the particles.  
        GLES20.glDepthMask(false); 
        GLES20.glEnable(GLES20.GL_BLEND);  
        // Additive blending: overlapping particles get brighter, and black pixels add nothing.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);  
          
        particleProgram.useProgram();
        particleProgram.setUniforms(viewProjMatrix, currentTime, particleTexture);
        particleSystem.bindData(particleProgram);  
        particleSystem.draw(); 
          
        // Restores the blend and depth-write state so that the next frame's skybox and models draw
        // opaquely.
        GLES20.glDisable(GLES20.GL_BLEND);  
        GLES20.glDepthMask(true); 
    } 

}
