/*
 * Shows the floatingactivity layout in an activity without a title bar; the title feature must be
 * requested before setContentView.
 */
package com.privolix.dwarkadish;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class FloatingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.floatingactivity);
	}

}
