package com.pom.beasley.net;

import android.content.Context;

import com.pom.beasley.store.AppConfig;
import com.pom.jumpyrun.R;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

/**
 * Requests to the ad server at the app's resources ad_server_host and ad_server_port. A request
 * and its answer are each a 4-byte big-endian length (header included) and UTF-8 JSON. Requests:
 * {"reqt":1,"page":P} for page P (from 1) of the ads, {"reqt":2,"ad_id":N,"page":M} for the
 * related ads of ad N. The answer's sTime is kept as the newest server time.
 */
public final class ApiClient {
	private static final int REQ_PAGE = 1;
	private static final int REQ_RELATED = 2;

	/**
	 * Throws when the server can't be reached or its answer isn't JSON.
	 */
	public static String requestPage(int page) throws Exception {
		JSONObject request = new JSONObject();
		request.put("reqt", REQ_PAGE);
		request.put("page", page);
		return exchange(AppConfig.getContext(), request);
	}

	/**
	 * page is the related-list page the last related answer named. Returns null on any failure.
	 */
	public static String requestRelatedAds(Context context, int adId, int page) {
		try {
			JSONObject request = new JSONObject();
			request.put("reqt", REQ_RELATED);
			request.put("ad_id", adId);
			request.put("page", page);
			return exchange(context, request);
		} catch (Exception e) {
			e.printStackTrace();
			// Callers must handle the null.
			return null;
		}
	}

	private static String exchange(Context context, JSONObject request) throws Exception {
		byte[] body = request.toString().getBytes("UTF-8");
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		// The length counts the 4 header bytes as well: a 20-byte body gets a header of 24.
		data.write(ByteUtils.intToBytes(body.length + 4));
		data.write(body);
		// exchange() gives null when the connect failed or the reply broke off.
		byte[] reply = new SocketClient(context.getString(R.string.ad_server_host),
				context.getResources().getInteger(R.integer.ad_server_port)).exchange(data.toByteArray());
		// The reply's first 4 bytes are its length header and are skipped; the rest is decoded as
		// UTF-8.
		String response = new String(reply, 4, reply.length - 4, "UTF-8");
		// A reply that is not JSON throws here. One without sTime gives 0, which never replaces a
		// stored time.
		AppConfig.putServerTime(new JSONObject(response).optLong("sTime"));
		return response;
	}
}
