/*
 * Loads R.raw.temple through RawObject, which parses, binds and draws it.
 */
package com.privolix.objects;

import android.content.Context;

import com.privolix.dwarkadish.R;

/**
 * The temple of scene 1, read from res/raw.
 */
public class TempleObject extends RawObject {

	public TempleObject(Context context) {
		super(context, R.raw.temple);
	}
}
