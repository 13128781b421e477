/*
 * Handles a click on any dialog button by dismissing that dialog, whichever button was pressed.
 */
package com.gardetec.ad;

import android.content.Context;
import android.content.DialogInterface;

final class ApkErrorListener implements DialogInterface.OnClickListener {
	final AdPlugin plugin;
	final Context context;

	ApkErrorListener(AdPlugin adPlugin, Context context) {
		this.plugin = adPlugin;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
