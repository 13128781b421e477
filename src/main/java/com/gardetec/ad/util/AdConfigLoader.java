package com.gardetec.ad.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.gardetec.ad.adapter.op.LocalWeightStrategy;
import com.gardetec.ad.json.OpInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the config, the op file and the op creatives from the ad server named by the manifest's
 * "ad.server" meta-data; what it stores is used from the next AdConfig.init on.
 */
public final class AdConfigLoader {
	private static final String TAG = "AdConfigLoader";
	public static final String CONFIG_KEY = "config_json";
	public static final String OP_FILE_KEY = "op_file_json";
	/**
	 * Set by init; fetchConfig, setOpConfig, serverUrl and localPath need it first.
	 */
	public static AdConfigLoader instance;
	static OpInfo opConfig;
	final Context context;

	private AdConfigLoader(Context context) {
		this.context = context;
	}

	/**
	 * The debug-log switch: "adb shell setprop log.tag.AdPlugin DEBUG" turns it on.
	 */
	public static boolean isEnabled() {
		return Log.isLoggable("AdPlugin", Log.DEBUG);
	}

	public static void init(Context context) {
		// The application context is kept, so no activity is held by the static instance.
		instance = new AdConfigLoader(context.getApplicationContext());
		fetchConfig();
	}

	/**
	 * Downloads config.json and op.json into the default preferences on a background thread.
	 */
	public static void fetchConfig() {
		final Context appContext = instance.context;
		new Thread(new Runnable() {
			@Override
			public void run() {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
				String[][] files = { { "config.json", CONFIG_KEY }, { "op.json", OP_FILE_KEY } };
				// Each file is stored on its own: when one fails, its earlier stored copy stays.
				for (String[] file : files) {
					try {
						String json = new String(download(serverUrl() + file[0]), "UTF-8");
						prefs.edit().putString(file[1], json).commit();
						AdLog.info(TAG, file[0] + " fetched");
					} catch (IOException e) {
						AdLog.error(TAG, file[0] + " not fetched: " + e);
					}
				}
			}
		}).start();
	}

	public static void setOpConfig(OpInfo opInfo) {
		opConfig = opInfo;
		LocalWeightStrategy.getInstance().load(instance.context);
	}

	/**
	 * File names are appended directly, so the "ad.server" value must end with a slash.
	 */
	public static String serverUrl() throws IOException {
		Context context = instance.context;
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("ad.server");
		} catch (PackageManager.NameNotFoundException e) {
			throw new IOException(e);
		}
	}

	public static byte[] download(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Up to 10 s to connect and 10 s per read.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			// Any status but 200 is an IOException, so an error page is never stored as config.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException(url + ": HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			// The whole body is held in memory.
			return out.toByteArray();
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * The file in the app's files dir that holds the creative of this url.
	 */
	public static String localPath(String url) {
		// Only the last path segment is kept: ".../img/a.png" gives "op_a.png", so two urls ending
		// alike share a file.
		return new File(instance.context.getFilesDir(), "op_" + url.substring(url.lastIndexOf('/') + 1)).getPath();
	}

	/**
	 * Downloads the creative on a background thread when forced or when it is not there yet.
	 */
	public static void fetchFile(final String url, boolean force) {
		final File file = new File(localPath(url));
		// Without force, a file already there is not fetched again.
		if (!force && file.exists()) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The temp file sits in the same directory, so the rename stays on one
					// filesystem and a partial download never takes the final name.
					File tmp = File.createTempFile("op_", ".tmp", file.getParentFile());
					FileOutputStream out = new FileOutputStream(tmp);
					out.write(download(url));
					out.close();
					tmp.renameTo(file);
					AdLog.info(TAG, url + " fetched to " + file);
				} catch (IOException e) {
					AdLog.error(TAG, url + " not fetched: " + e);
				}
			}
		}).start();
	}

	/**
	 * Makes sure the creative is kept: fetches it when it is missing.
	 */
	public static void clearFile(String url) {
		fetchFile(url, false);
	}

	/**
	 * The preference key of the plugin's per-ad counters, such as "<id>_s" (times shown).
	 */
	public static String prefKey(String key) {
		// For "x_s" the key is "adplugin.x_s".
		return "adplugin." + key;
	}
}
