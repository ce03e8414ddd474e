/*
 * Loads the R.raw.jagannath_large vertex data, and RawObject does all the parsing, binding and
 * drawing.
 */
package com.privolix.objects;

import android.content.Context;

import com.privolix.dwarkadish.R;

/**
 * The large model of scenes 0 and 2, read from res/raw.
 */
public class JagannathObjectLarge extends RawObject {

	public JagannathObjectLarge(Context context) {
		super(context, R.raw.jagannath_large);
	}
}
