/*
 * Builds a vertical panel with a title, one button per op app and a Close button last. The panel
 * is clickable, so touches on its empty parts stay in it.
 */
package com.gardetec.ad.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardetec.ad.json.OpInfo;
import com.gardetec.ad.util.AdConfig;

/**
 * The more-apps panel: the op file's apps by name, each opening its store page.
 */
public final class MoreAppsViewFactory {

	public static View create(OpInfo.MoreApp[] more, final Activity activity) {
		final LinearLayout panel = new LinearLayout(activity);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setGravity(Gravity.CENTER_HORIZONTAL);
		panel.setBackgroundColor(0xEE202040);
		panel.setClickable(true);
		TextView title = new TextView(activity);
		title.setText("More Games");
		title.setTextColor(Color.WHITE);
		title.setTextSize(24);
		panel.addView(title);
		// A missing list still gives a panel with the title and Close.
		if (more != null) {
			for (final OpInfo.MoreApp app : more) {
				Button item = new Button(activity);
				item.setText(app.name);
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each button keeps its own app through the final loop variable.
						AdConfig.openStore(activity, app.id);
					}
				});
				panel.addView(item);
			}
		}
		Button close = new Button(activity);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Close only hides the panel; it stays in place, so it can be made visible again
				// without rebuilding.
				panel.setVisibility(View.GONE);
			}
		});
		panel.addView(close);
		return panel;
	}
}
