precision mediump float;

uniform sampler2D u_TextureUnit;
uniform sampler2D u_AlphaUnit;

varying vec2 v_TextureCoordinates;

void main()
{
	// No blending is on for the models, so what the mask hides is cut out.
	if (texture2D(u_AlphaUnit, v_TextureCoordinates).r < 0.5) {
		discard;
	}
	gl_FragColor = texture2D(u_TextureUnit, v_TextureCoordinates);
}
