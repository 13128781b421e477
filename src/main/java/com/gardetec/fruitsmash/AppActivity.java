/*
 * Cocos2d-x game activity that creates one JavaHelper in onCreate and forwards each lifecycle
 * callback, activity results and the back key to it.
 */
package com.gardetec.fruitsmash;

import android.content.Intent;
import android.os.Bundle;

import com.JavaHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: hands its lifecycle, results and back key to JavaHelper.
 */
public class AppActivity extends Cocos2dxActivity {
	JavaHelper javaHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		javaHelper = new JavaHelper(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		javaHelper.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		javaHelper.onResume();
	}

	@Override
	protected void onPause() {
		// On the way down the helper runs before the framework callback, and on the way up it runs
		// after it, so the helper always sees a fully started activity.
		javaHelper.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		javaHelper.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		javaHelper.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		javaHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// The helper returns true when it consumed the back key (the quit view or a displayed ad).
		// Only otherwise does default handling finish the activity.
		if (!javaHelper.onBackPressed()) {
			super.onBackPressed();
		}
	}
}
