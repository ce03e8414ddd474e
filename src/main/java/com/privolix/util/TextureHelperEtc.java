/*
 * Reads a PKM file, takes the image width and height from its 16-byte header, and uploads the
 * bytes after the header unchanged as ETC1 data. The data goes into a texture from
 * TextureHelper.bindNewTexture.
 */
package com.privolix.util;

import android.content.Context;
import android.opengl.ETC1;
import android.opengl.GLES20;

import java.nio.ByteBuffer;

/**
 * Loads ETC1 textures, kept as PKM files in res/raw, into OpenGL.
 */
public class TextureHelperEtc {

	/** Bytes of a PKM header: magic, version, format, padded width and height, width and height. */
	private static final int PKM_HEADER_SIZE = 16;

	/** Uploads a PKM file from res/raw as an ETC1 texture and returns the texture's id. */
	public static int loadTexture(Context context, int rawId) {
		byte[] pkm = RawResourceReader.readBytes(context, rawId);
		// The header's sizes are big-endian shorts, which ByteBuffer reads by default.
		ByteBuffer file = ByteBuffer.wrap(pkm);
		// The mask turns the signed short into the range 0 to 65535, so sizes above 32767 stay
		// positive.
		int width = file.getShort(12) & 0xffff;
		int height = file.getShort(14) & 0xffff;
		// The image size passed to GL is the byte count after the header. At ETC1's 8 bytes per
		// 4x4 block, 64x64 gives 2048.
		ByteBuffer data = ByteBuffer.allocateDirect(pkm.length - PKM_HEADER_SIZE);
		// position(0) rewinds after the put, so GL reads from the first data byte.
		data.put(pkm, PKM_HEADER_SIZE, data.capacity()).position(0);

		int textureId = TextureHelper.bindNewTexture();
		GLES20.glCompressedTexImage2D(GLES20.GL_TEXTURE_2D, 0, ETC1.ETC1_RGB8_OES, width, height, 0,
				data.capacity(), data);
		return textureId;
	}
}
