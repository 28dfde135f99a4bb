/*
 * Posts a map as a UTF-8 form body with Apache HttpClient and returns the whole reply body as a
 * UTF-8 string, building a fresh client on each call.
 */
package com.veltelix.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
	public static String postToGetString(String url, Map<String, String> params)
			throws ClientProtocolException, IOException {
		// The client carries the two 7000 ms limits set below, one for connecting and one for
		// silence while reading.
		HttpClient httpclient = new DefaultHttpClient();

		/* set timeout, otherwise the connection may block a long time. */
		httpclient.getParams().setParameter("http.connection.timeout", 7000);
		httpclient.getParams().setParameter("http.socket.timeout", 7000);

		HttpPost httppost = new HttpPost(url);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// A null map sends an empty form body instead of failing.
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}
		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

		// Only transport failures throw; any HTTP status, error pages included, returns its body.
		HttpResponse response = httpclient.execute(httppost);
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}
}
