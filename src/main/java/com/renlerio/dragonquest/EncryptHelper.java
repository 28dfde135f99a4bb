/*
 * Turns a parameter map into JSON, encrypts it with AESCoder under AES_KEY and posts it through
 * HttpUtils, giving the reply text or null on any failure.
 */
package com.renlerio.dragonquest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.veltelix.core.AESCoder;
import com.veltelix.core.HttpUtils;

public class EncryptHelper {
	public static final String AES_KEY = "YOUR_AES_KEY_16B";

	public static String postMapToUrl(String url, Map<String, Object> param) {
		try {
			String strJson = new JSONObject(param).toString();
			Map<String, String> ecParams = new HashMap<String, String>();
			// AESCoder already returns Base64 bytes, so decoding them as UTF-8 gives plain ASCII
			// text.
			ecParams.put("param", new String(AESCoder.encrypt(strJson.getBytes("UTF-8"), AES_KEY.getBytes()), "UTF-8"));
			return HttpUtils.postToGetString(url, ecParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
