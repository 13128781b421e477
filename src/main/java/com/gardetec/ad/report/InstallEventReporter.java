/*
 * Each report runs on its own new thread and builds a GET url from the server url with all four
 * values URL-encoded. It only logs the server's answer or the failure; nothing is retried or
 * returned to the caller.
 */
package com.gardetec.ad.report;

import com.gardetec.ad.util.AdConfigLoader;
import com.gardetec.ad.util.AdLog;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * Tells the ad server of an install that followed an op interstitial click.
 */
public final class InstallEventReporter {
	private static final String TAG = "InstallEventReporter";

	public void report(final String appId, final String event, final String pkg, final String fromPkg) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// String.valueOf sends a null app id as the text null.
					String url = AdConfigLoader.serverUrl() + "report?app="
							+ URLEncoder.encode(String.valueOf(appId), "UTF-8") + "&event=" + URLEncoder.encode(event, "UTF-8")
							+ "&pkg=" + URLEncoder.encode(pkg, "UTF-8") + "&from=" + URLEncoder.encode(fromPkg, "UTF-8");
					AdLog.info(TAG, url + " answered: " + new String(AdConfigLoader.download(url), "UTF-8"));
				} catch (IOException e) {
					AdLog.error(TAG, event + " of " + pkg + " not reported: " + e);
				}
			}
		}).start();
	}
}
