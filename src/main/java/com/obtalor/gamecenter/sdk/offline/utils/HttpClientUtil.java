/*
 * Sends one JSON POST per call and returns the whole response body as UTF-8 text. A timeout, a
 * failed connection or an HTTP error status reaches the caller as an exception.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts JSON to the account server and returns the answer's text. The system property
 * sdk.server (e.g. http://127.0.0.1:8765/) replaces the scheme and host of every URL.
 */
public class HttpClientUtil {

	public static String postJSON(String url, JSONObject json) throws Exception {
		URL target = new URL(url);
		String server = System.getProperty("sdk.server");
		if (server != null && !server.isEmpty()) {
			target = new URL(new URL(server), target.getFile());
		}
		HttpURLConnection conn = (HttpURLConnection) target.openConnection();
		try {
			// The timeouts are in milliseconds: 10 s to connect and 20 s per read.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(json.toString().getBytes(StandardCharsets.UTF_8));
			}
			// For a status of 400 or more, getInputStream throws an IOException, so an error
			// answer never comes back as text.
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					body.write(buf, 0, n);
				}
				return body.toString("UTF-8");
			}
		} finally {
			// Runs even when the write or the read throws, so no failed call leaves its connection
			// open.
			conn.disconnect();
		}
	}
}
