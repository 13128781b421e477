/*
 * Builds an interstitial screen in code for one op app looked up by the "content.id" extra. The
 * creative image for the current orientation fills a frame with a Close button at its top right,
 * and that frame sits inside a dimmed root. Tapping the creative records the click time in the
 * "interstitial_clik" preferences under the app id, opens its store page and finishes. Each
 * creation adds one to the app's show counter in default preferences. onCreate reads the style and
 * back-key extras into fields once, and onBackPressed and finish consult those fields later.
 */
package com.gardetec.ad.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gardetec.ad.adapter.op.LocalWeightStrategy;
import com.gardetec.ad.json.op.Interstitial;
import com.gardetec.ad.util.AdConfig;
import com.gardetec.ad.util.AdConfigLoader;
import com.gardetec.ad.util.AdLog;

/**
 * Shows an op app's creative: full screen (style 0, and 1 with the fade) or in a smaller centred
 * panel (style 2); with a duration it closes itself then, as the splash does.
 */
public class PluginActivity extends Activity {
	private static final String TAG = "PluginActivity";
	/**
	 * Style extra, default 0. Style 2 insets the panel, style 1 adds a fade when the screen
	 * finishes, and any other value gives the plain full-screen layout.
	 */
	int style;
	/**
	 * Back-key extra, default 1. The back key closes the screen only when this is 1; any other
	 * value makes back do nothing.
	 */
	int backKey;
	Interstitial.Content content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		style = intent.getIntExtra("view.style", 0);
		backKey = intent.getIntExtra("view.back.key", 1);
		int duration = intent.getIntExtra("view.duration", 0);
		// The id must already be in the strategy's content map. A missing or unknown id finishes
		// the activity before any view is set, so later code never sees a null content.
		content = LocalWeightStrategy.getInstance().contentMap.get(intent.getStringExtra("content.id"));
		if (content == null) {
			AdLog.error(TAG, "no op app " + intent.getStringExtra("content.id"));
			finish();
			return;
		}
		// Portrait orientation uses the portrait url and any other orientation uses the landscape
		// one. The bitmap is decoded from that url's local cache path, so the file must have been
		// downloaded beforehand.
		String url = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
				? content.getCreative().portrait : content.getCreative().landscape;
		ImageView creative = new ImageView(this);
		creative.setScaleType(ImageView.ScaleType.FIT_CENTER);
		creative.setImageBitmap(BitmapFactory.decodeFile(AdConfigLoader.localPath(url)));
		creative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Click time in milliseconds keyed by the app id; the tests use this to decide
				// whether a later install of that app is reported.
				getSharedPreferences("interstitial_clik", Context.MODE_PRIVATE).edit()
						.putLong(content.id, System.currentTimeMillis()).commit();
				AdConfig.openStore(PluginActivity.this, content.id);
				finish();
			}
		});
		Button close = new Button(this);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		FrameLayout panel = new FrameLayout(this);
		panel.addView(creative, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		panel.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(0xCC000000);
		FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		if (style == 2) {
			// The margin is a tenth of the screen width on all four sides. For example, 1080 px
			// wide gives 108 px, which leaves the dimmed root visible around the panel.
			int margin = getResources().getDisplayMetrics().widthPixels / 10;
			panelParams.setMargins(margin, margin, margin, margin);
		}
		root.addView(panel, panelParams);
		setContentView(root);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String shown = AdConfigLoader.prefKey(content.id + "_s");
		// Read-increment-write on the prefixed show key; the tests seed this same key to lower an
		// app's weight.
		prefs.edit().putInt(shown, prefs.getInt(shown, 0) + 1).commit();
		if (duration > 0) {
			// The handler posts to the creating thread's looper and finishes after duration
			// seconds, so 3 gives 3000 ms. The long literal keeps the product from overflowing
			// int.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, duration * 1000l);
		}
	}

	@Override
	public void onBackPressed() {
		if (backKey == 1) {
			super.onBackPressed();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The transition override is called right after super.finish() so that it applies to this
		// close; only style 1 fades.
		if (style == 1) {
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
}
