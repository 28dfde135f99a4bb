/*
 * Fetches feed entries and comments from a separate server by posting string form fields through
 * HttpUtils.postToGetString. Each method prints the raw reply, parses it as JSON and returns null
 * when the request or the parsing fails.
 */
package com.veltelix.core;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiboAPI {
	private final static String weibo_server_url = "http://feeds.example";
	private final static Integer API_VERSION = 1;
	
	
	public static JSONObject getWeiboFeeds(String package_name, long last_update_time, String version_id) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("package_name", package_name);
		// Concatenating with "" converts the long to its decimal text, e.g. 42 becomes "42".
		param.put("last_update_time", "" + last_update_time);
		// Concatenating with "" turns a null version_id into the text "null" rather than leaving
		// the value null.
		param.put("version_id", "" + version_id);
		try {
			String result = HttpUtils.postToGetString(weibo_server_url + "/api/get_feeds", 
					param);
			System.out.println(result);
			return new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;	
	}

	
	/**
	 * Sends the same fields as getWeiboFeeds to the get_feeds_backwards path.
	 */
	public static JSONObject getWeiboFeedsBackwards(String package_name, long last_update_time, String version_id) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("package_name", package_name);
		param.put("last_update_time", "" + last_update_time);
		param.put("version_id", "" + version_id);
		try {
			String result = HttpUtils.postToGetString(weibo_server_url + "/api/get_feeds_backwards", 
					param);
			System.out.println(result);
			return new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;	
	}

	
	public static JSONArray getComments(String package_name, String version_id, Long weibo_id) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("package_name", package_name);
		param.put("version_id", "" + version_id);
		param.put("weibo_id", "" + weibo_id);
		try {
			String result = HttpUtils.postToGetString(weibo_server_url + "/api/get_comments", 
					param);
			System.out.println(result);
			// The reply here must be a JSON array, not an object; a null weibo_id is sent as the
			// text "null".
			return new JSONArray(result);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;	
	}
	
	
	public static void main(String[] args) {
		// Date takes milliseconds, so this line prints the raw number read as milliseconds. The
		// next line multiplies by 1000 to read the same number as seconds.
		Date d2 = new Date(1358310296L);  
		System.out.println(d2);
		Date d3 = new Date(1358310296000L);
		System.out.println(d3);
	}
}
