/*
 * Loads the R.raw.jagannath vertex data through RawObject, which does all the parsing and drawing.
 */
package com.privolix.objects;

import android.content.Context;

import com.privolix.dwarkadish.R;

/**
 * The model of scene 1, read from res/raw.
 */
public class JagannathObject extends RawObject {

	public JagannathObject(Context context) {
		super(context, R.raw.jagannath);
	}
}
