/*
 * Loads the R.raw.temple_multi vertex data through RawObject, which parses, binds and draws it.
 */
package com.privolix.objects;

import android.content.Context;

import com.privolix.dwarkadish.R;

/**
 * The row of temples of scene 2, read from res/raw.
 */
public class TempleObjectMulti extends RawObject {

	public TempleObjectMulti(Context context) {
		super(context, R.raw.temple_multi);
	}
}
