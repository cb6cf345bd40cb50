// Stand-in for the cocos2d-x engine's org.cocos2dx.lib.Cocos2dxActivity, not the real library:
// a plain Activity with only the members BookEngine uses (no GL view, no engine helpers).
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

public class Cocos2dxActivity extends Activity {

	private static Cocos2dxActivity sContext = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
	}

	public static Context getContext() {
		return sContext;
	}

	public void setKeepScreenOn(final boolean value) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (value) {
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				} else {
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			}
		});
	}
}
