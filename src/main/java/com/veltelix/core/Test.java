/*
 * Builds a JSON request from a session key, package, channel and API version, encrypts it with
 * AESCoder, posts it to a local test endpoint and prints the reply.
 */
package com.veltelix.core;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Test {
	private final static Integer API_VERSION = 1;
	
	
	public static JSONArray getTaskList (String session_key, String package_name, String channel_name) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("session_key", session_key);
		param.put("package_name", package_name);
		param.put("channel_name", channel_name);
		param.put("api_version", API_VERSION);
		JSONObject object = new JSONObject(param);
		try {
			// toString(3) indents the JSON three spaces per level. getBytes and new String both
			// use the platform default charset.
			String strJson = object.toString(3);
			Map<String, String> ecParams = new HashMap<String, String>();
			ecParams.put("param", new String(AESCoder.encrypt(strJson.getBytes(), "YOUR_AES_KEY_16B".getBytes())));
			String resp = HttpUtils.postToGetString("http://localhost:8000/test_api", 
					ecParams);
			System.out.println(resp + "1");
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null on every path; the response is only printed.
		return null;
	}
	
	
	public static void main(String[] args) {
		Test.getTaskList("asdfadsfasdf", "asdfas.comasdfa.cns", "gfan");
	}

}
