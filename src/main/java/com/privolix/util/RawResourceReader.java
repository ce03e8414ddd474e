/*
 * Reads a raw resource to its end in 8 KB chunks into a growing buffer and returns the bytes. An
 * IOException becomes an unchecked RuntimeException that names the resource id.
 */
package com.privolix.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads whole files from res/raw.
 */
public class RawResourceReader {

	/** Returns all the bytes of a raw resource. */
	public static byte[] readBytes(Context context, int rawId) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		try {
			InputStream in = context.getResources().openRawResource(rawId);
			try {
				for (int n; (n = in.read(chunk)) != -1;) {
					out.write(chunk, 0, n);
				}
			} finally {
				// The finally block closes the stream even when a read fails.
				in.close();
			}
		} catch (IOException e) {
			throw new RuntimeException("Could not read raw resource " + rawId, e);
		}
		return out.toByteArray();
	}
}
