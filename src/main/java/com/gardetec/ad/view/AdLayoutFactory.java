/*
 * Both public methods build the same relative layout and differ only in edges: portrait puts the
 * banner at the bottom and the button at the top, landscape the reverse. The layout is returned
 * unattached, and the caller places it.
 */
package com.gardetec.ad.view;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.gardetec.ad.AdPlugin;

/**
 * The full-screen layer over the game holding the banner and the "More Games" button.
 */
public final class AdLayoutFactory {

	public static View createPortrait(View bannerView, AdPlugin plugin, boolean appsMore) {
		return create(bannerView, plugin, appsMore, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_TOP);
	}

	public static View createLandscape(View bannerView, AdPlugin plugin, boolean appsMore) {
		return create(bannerView, plugin, appsMore, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_BOTTOM);
	}

	private static View create(View bannerView, final AdPlugin plugin, boolean appsMore, int bannerEdge, int moreEdge) {
		RelativeLayout layout = new RelativeLayout(plugin.mActivity);
		// A null banner view gives a layout with only the button, or an empty one when appsMore is
		// false.
		if (bannerView != null) {
			RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Centred horizontally and pinned to the chosen edge, at the banner's own size.
			bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			bannerParams.addRule(bannerEdge);
			layout.addView(bannerView, bannerParams);
		}
		if (appsMore) {
			Button more = new Button(plugin.mActivity);
			more.setText("More Games");
			more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					plugin.showMoreApps();
				}
			});
			RelativeLayout.LayoutParams moreParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The button sits at the left, on the edge opposite the banner.
			moreParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			moreParams.addRule(moreEdge);
			layout.addView(more, moreParams);
		}
		return layout;
	}
}
