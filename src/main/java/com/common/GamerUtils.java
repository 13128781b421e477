package com.common;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The op file's transport encoding: a file that is not plain JSON comes Base64-encoded.
 */
public final class GamerUtils {

	/**
	 * Null is never encoded; any text not starting with "{" after trimming is taken as Base64.
	 */
	public static boolean isEncoded(String s) {
		return s != null && !s.trim().startsWith("{");
	}

	/**
	 * Call only when isEncoded is true; the decoded bytes are read as UTF-8.
	 */
	public static String stringDecode(String s) {
		return new String(Base64.decode(s, Base64.DEFAULT), Charset.forName("UTF-8"));
	}
}
