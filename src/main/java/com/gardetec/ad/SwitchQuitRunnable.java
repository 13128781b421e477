/*
 * The quit panel is found again through its view tag, so each window gets one panel, and later
 * runs only flip it between shown and gone.
 */
package com.gardetec.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Opens the quit view, or closes it when it is open.
 */
final class SwitchQuitRunnable implements Runnable {
	private static final String TAG = "SwitchQuitRunnable";
	final AdPlugin plugin;

	SwitchQuitRunnable(AdPlugin adPlugin) {
		this.plugin = adPlugin;
	}

	@Override
	public final void run() {
		final Activity activity = this.plugin.mActivity;
		// The tag search covers the whole decor view, so the panel that addContentView adds below
		// is found on every later run.
		View quitView = activity.getWindow().getDecorView().findViewWithTag(TAG);
		if (quitView != null) {
			// A visible panel becomes gone; a gone one (for instance after Cancel) becomes visible
			// again.
			quitView.setVisibility(quitView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			return;
		}
		final LinearLayout panel = new LinearLayout(activity);
		panel.setTag(TAG);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setGravity(Gravity.CENTER);
		// Translucent black backdrop; being clickable, the panel keeps taps from reaching the game
		// underneath.
		panel.setBackgroundColor(0xCC000000);
		panel.setClickable(true);
		TextView question = new TextView(activity);
		question.setText("Quit the game?");
		question.setTextColor(Color.WHITE);
		question.setTextSize(24);
		panel.addView(question);
		Button quit = new Button(activity);
		quit.setText("Quit");
		quit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ends the activity that the panel was added to.
				activity.finish();
			}
		});
		panel.addView(quit);
		Button cancel = new Button(activity);
		cancel.setText("Cancel");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only hides the panel; it stays in the hierarchy, so the next run shows it again
				// instead of building another.
				panel.setVisibility(View.GONE);
			}
		});
		panel.addView(cancel);
		// Added over the whole window, filling the parent in both directions.
		activity.addContentView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
