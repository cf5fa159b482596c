// Stand-in for the outside library com.support.utils.Support, which encodes the account records
// kept in preferences. This one encodes with URL-safe Base64 of the UTF-8 text.
package com.support.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Support {
	private static final int FLAGS = Base64.NO_WRAP | Base64.URL_SAFE;

	/**
	 * mode 100 encodes s, mode 200 decodes it; any other mode returns s.
	 */
	public String parse(String s, int mode) {
		if (s == null) {
			return null;
		}
		if (mode == 100) {
			return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), FLAGS);
		}
		if (mode == 200) {
			return new String(Base64.decode(s, FLAGS), StandardCharsets.UTF_8);
		}
		return s;
	}
}
