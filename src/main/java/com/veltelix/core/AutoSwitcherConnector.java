/*
 * Fetches switch values, ad settings, platform names, keys and popup data from one HTTP server. It
 * POSTs URL-encoded form fields to paths under BASE_URL and reads each reply body as text or JSON.
 * Every method is static and builds its own HttpClient with 7000 ms timeouts, so calls share
 * nothing except the static fields, which hold the first successful reply of some methods for the
 * rest of the process. Network failures are printed and turned into a fallback: a default string,
 * "200", 200 or null. The score field is read by three methods but written only by getScore and
 * getScorePlus, so whichever of these succeeds first fixes the value the others return.
 */
package com.veltelix.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoSwitcherConnector {
	/**
	 * Every path passed to getAPIUrl is appended directly to this base, so paths must start with a
	 * slash.
	 */
	private final static String BASE_URL = "http://switcher.example";
	
	/**
	 * Each of these caches holds the first successful reply, and null means not yet fetched. A
	 * failed or non-200 call leaves it null, so the next call asks the server again.
	 */
	private static String score = null;
	private static String scoreJson = null;
	/**
	 * -2 marks newscore as not fetched, and getScoreNew replaces it with the first integer it
	 * parses. For example, a body of "1" makes every later call return 1 without a request.
	 */
	private static int newscore = -2 ;
	private static String whichPlatform = null;
	private static String dianjoySoftwareKey = null;
	
	/**
	 * Joins BASE_URL and the path and prints the result to standard output on every call, e.g.
	 * "/api/pop_ups" gives BASE_URL followed by "/api/pop_ups".
	 */
	private static String getAPIUrl(String apiName){
		System.out.println("url is " + BASE_URL + apiName);
		return BASE_URL + apiName;
	}
    
    /**
     * Returns the raw body of /api/get_switcher_value as a string, or the cached value without any
     * request. The reply is cached only when the status is 200 and the body was read. Any other
     * status, or an I/O error, returns the string "200", which is not cached.
     */
    public static String getScore(String channel_name, String version, String package_name, String client_id) {
    	if(score != null){
    		return score;
    	}

        HttpClient httpclient = new DefaultHttpClient();

        /* set timeout, otherwise the connection may block a long time. */
        httpclient.getParams().setParameter("http.connection.timeout", 7000);
        // Both values are in milliseconds: 7000 for opening the connection and 7000 for any gap
        // while waiting for data.
        httpclient.getParams().setParameter("http.socket.timeout", 7000);
        
        HttpPost httppost = new HttpPost(getAPIUrl("/api/get_switcher_value"));

        // Fallback returned when the status is not 200 or the request throws.
        String thescore = "200";
        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("channel_name", channel_name));
            nameValuePairs.add(new BasicNameValuePair("version", version));
            nameValuePairs.add(new BasicNameValuePair("app_name", package_name));
            nameValuePairs.add(new BasicNameValuePair("client_id", client_id));
            // The form is encoded with UTF-8, so non-ASCII characters in any field are sent as
            // percent-encoded UTF-8 bytes.
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            // Returning here skips the assignment to score, so a non-200 reply is retried on the
            // next call.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) return thescore;
            thescore = EntityUtils.toString(response.getEntity());
            score = thescore;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    	
		return thescore;
    }

    
    /**
     * Same flow as getScore, but it calls the _json endpoint and uses its own cache field, so the
     * two replies are cached independently. The body is returned as text and is not parsed.
     */
    public static String getScoreJson(String channel_name, String version, String package_name, String client_id) {
    	if(scoreJson != null){
    		return scoreJson;
    	}

        HttpClient httpclient = new DefaultHttpClient();

        /* set timeout, otherwise the connection may block a long time. */
        httpclient.getParams().setParameter("http.connection.timeout", 7000);
        httpclient.getParams().setParameter("http.socket.timeout", 7000);
        
        HttpPost httppost = new HttpPost(getAPIUrl("/api/get_switcher_value_json"));

        String thescore = "200";
        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("channel_name", channel_name));
            nameValuePairs.add(new BasicNameValuePair("version", version));
            nameValuePairs.add(new BasicNameValuePair("app_name", package_name));
            nameValuePairs.add(new BasicNameValuePair("client_id", client_id));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) return thescore;
            thescore = EntityUtils.toString(response.getEntity());
            scoreJson = thescore;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    	
		return thescore;
    }

    
    /**
     * Sends the extra type field and parses the whole body as an int, with no status check. A body
     * that is not a decimal integer throws NumberFormatException, which is caught and, like I/O
     * errors, yields 200. Because the cache is a single field, the first successful type decides
     * the answer for every later type.
     */
    public static int getScoreNew(String channel_name, String version, String package_name, String client_id, String type) {
    	if(newscore != -2){
    		return newscore;
    	}

        HttpClient httpclient = new DefaultHttpClient();

        /* set timeout, otherwise the connection may block a long time. */
        httpclient.getParams().setParameter("http.connection.timeout", 7000);
        httpclient.getParams().setParameter("http.socket.timeout", 7000);
        
        HttpPost httppost = new HttpPost(getAPIUrl("/api/get_switcher_value"));

        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("channel_name", channel_name));
            nameValuePairs.add(new BasicNameValuePair("version", version));
            nameValuePairs.add(new BasicNameValuePair("app_name", package_name));
            nameValuePairs.add(new BasicNameValuePair("client_id", client_id));
            nameValuePairs.add(new BasicNameValuePair("type", type));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            String thescore = EntityUtils.toString(response.getEntity());
            // Integer.parseInt rejects surrounding whitespace, so a body of "1" followed by a
            // newline falls through to the fallback.
            newscore = Integer.parseInt(thescore);
            return newscore; 
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Reached only after a caught exception; newscore keeps -2, so the next call requests
        // again.
        return 200;
    }
    
    // 获取积分 开关
    public static String getScorePlusNew(String channel_name, String version, String package_name, String client_id, String imei, String type) {
    	// Returns the score cached by getScore or getScorePlus when present. Its own reply is
    	// returned but never stored, so each call before that cache fills makes a new request
    	// carrying the imei and type fields.
    	if(score != null){
    		return score;
    	}

        HttpClient httpclient = new DefaultHttpClient();

        /* set timeout, otherwise the connection may block a long time. */
        httpclient.getParams().setParameter("http.connection.timeout", 7000);
        httpclient.getParams().setParameter("http.socket.timeout", 7000);
        
        HttpPost httppost = new HttpPost(getAPIUrl("/api/get_switcher_value"));

        String thescore = "200";
        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("channel_name", channel_name));
            nameValuePairs.add(new BasicNameValuePair("version", version));
            nameValuePairs.add(new BasicNameValuePair("app_name", package_name));
            nameValuePairs.add(new BasicNameValuePair("client_id", client_id));
            nameValuePairs.add(new BasicNameValuePair("imei", imei));
            nameValuePairs.add(new BasicNameValuePair("type", type));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) return thescore;
            thescore = EntityUtils.toString(response.getEntity());
            return thescore;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
		return thescore;
    }
    
    
    /*
     * 获取广告类型
     */
    public static JSONObject getCoverType(String channel_name, String version, String package_name, String client_id) {

        // Posts the four client fields and parses the body as a JSONObject, with no cache and any
        // status code accepted. A body that is not a JSON object, or a network error, returns
        // null, so callers must check for null.
        HttpClient httpclient = new DefaultHttpClient();

        /* set timeout, otherwise the connection may block a long time. */
        httpclient.getParams().setParameter("http.connection.timeout", 7000);
        httpclient.getParams().setParameter("http.socket.timeout", 7000);
        

        // 生成随机数
        Random rand = new Random();
        // nextInt covers the whole int range, so the query value can be negative, e.g.
        // random=-417. A new value on each call makes each request URL differ.
        int i = rand.nextInt();
        HttpPost httppost = new HttpPost(
        		getAPIUrl("/api/get_cover_type?random=" + i));
        
        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("channel_name", channel_name));
            nameValuePairs.add(new BasicNameValuePair("version", version));
            nameValuePairs.add(new BasicNameValuePair("app_name", package_name));
            nameValuePairs.add(new BasicNameValuePair("client_id", client_id));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            String result = EntityUtils.toString(response.getEntity());
            try {
				return new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
		return null;
    }
    
    
    /*
     * 获取 文字墙 积分描述
     */
    public static JSONObject getWallText(String channel_name, String version, String package_name, String client_id) {

        // Works like getCoverType, but the package name goes under the field name package rather
        // than app_name, and the URL has no random query.
        HttpClient httpclient = new DefaultHttpClient();

        /* set timeout, otherwise the connection may block a long time. */
        httpclient.getParams().setParameter("http.connection.timeout", 7000);
        httpclient.getParams().setParameter("http.socket.timeout", 7000);
        
        HttpPost httppost = new HttpPost(
        		getAPIUrl("/api/get_wall_text"));
        
        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("channel_name", channel_name));
            nameValuePairs.add(new BasicNameValuePair("version", version));
            nameValuePairs.add(new BasicNameValuePair("package", package_name));
            nameValuePairs.add(new BasicNameValuePair("client_id", client_id));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            String result = EntityUtils.toString(response.getEntity());
            try {
				return new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
		return null;
    }
    
    
    
    /*
     * 获取 原代码的开关
     */
    public static String getScorePlus(String channel_name, String version, String package_name, String client_id, String imei) {
    	// Same as getScore plus an imei field. It reads and writes the same score cache, so after
    	// either method succeeds, both return that body without a request.
    	if(score != null){
    		return score;
    	}

        HttpClient httpclient = new DefaultHttpClient();

        /* set timeout, otherwise the connection may block a long time. */
        httpclient.getParams().setParameter("http.connection.timeout", 7000);
        httpclient.getParams().setParameter("http.socket.timeout", 7000);
        
        HttpPost httppost = new HttpPost(getAPIUrl("/api/get_switcher_value"));

        String thescore = "200";
        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("channel_name", channel_name));
            nameValuePairs.add(new BasicNameValuePair("version", version));
            nameValuePairs.add(new BasicNameValuePair("app_name", package_name));
            nameValuePairs.add(new BasicNameValuePair("client_id", client_id));
            nameValuePairs.add(new BasicNameValuePair("imei", imei));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) return thescore;
            thescore = EntityUtils.toString(response.getEntity());
            score = thescore;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    	
		return thescore;
    }
    
    /*
     * 获取推广平台，失败时默认为 dianjoy
     */
    public static String whichPlatform(String channel_name, String version, String package_name) {
    	// Caches the platform name once a 200 reply arrives. Until then, a non-200 status or an
    	// error returns the built-in default name, which is not cached, so the server is asked
    	// again next time.
    	if(whichPlatform != null){
    		return whichPlatform;
    	}

        HttpClient httpclient = new DefaultHttpClient();

        /* set timeout, otherwise the connection may block a long time. */
        httpclient.getParams().setParameter("http.connection.timeout", 7000);
        httpclient.getParams().setParameter("http.socket.timeout", 7000);
        
        HttpPost httppost = new HttpPost(getAPIUrl("/api/which_platform"));

        String platform = "dianjoy";
        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("channel_name", channel_name));
            nameValuePairs.add(new BasicNameValuePair("version", version));
            nameValuePairs.add(new BasicNameValuePair("app_name", package_name));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) return platform;
            platform = EntityUtils.toString(response.getEntity());
            whichPlatform = platform;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    	
		return platform;
    }


    /*
     * 获取 dianjoy 的 software key
     */
    public static String getDianjoySoftwareKey(String channel_name, String version, String package_name, String default_software_key) {
    	// The caller's default_software_key is both sent to the server and used as the fallback
    	// result, so a failed call hands back exactly what was passed in. Only a 200 reply is
    	// cached.
    	if(dianjoySoftwareKey != null){
    		return dianjoySoftwareKey;
    	}

        HttpClient httpclient = new DefaultHttpClient();

        /* set timeout, otherwise the connection may block a long time. */
        httpclient.getParams().setParameter("http.connection.timeout", 7000);
        httpclient.getParams().setParameter("http.socket.timeout", 7000);
        
        HttpPost httppost = new HttpPost(getAPIUrl("/api/get_dianjoy_software_key"));

        String softKey = default_software_key;
        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("channel_name", channel_name));
            nameValuePairs.add(new BasicNameValuePair("version", version));
            nameValuePairs.add(new BasicNameValuePair("app_name", package_name));
            nameValuePairs.add(new BasicNameValuePair("default_software_key", default_software_key));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) return softKey;
            softKey = EntityUtils.toString(response.getEntity());
            dianjoySoftwareKey = softKey;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    	
		return softKey;
    }
    
    
    /*
     * 获取自定义属性，失败时返回默认值
     */
    public static String getCustomAttribute(String attr_name, String package_name, String default_value) {

        // Never caches, so each call makes its own request, even for the same attribute. The field
        // names here are attrname, packagename and defaultvalue, unlike the underscored names of
        // the other endpoints. default_value is both sent and returned on a non-200 status or an
        // error.
        HttpClient httpclient = new DefaultHttpClient();

        /* set timeout, otherwise the connection may block a long time. */
        httpclient.getParams().setParameter("http.connection.timeout", 7000);
        httpclient.getParams().setParameter("http.socket.timeout", 7000);
        
        HttpPost httppost = new HttpPost(getAPIUrl("/api/get_custom_attribute"));

        String value = default_value;
        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("attrname", attr_name));
            nameValuePairs.add(new BasicNameValuePair("packagename", package_name));
            nameValuePairs.add(new BasicNameValuePair("defaultvalue", default_value));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) return value;
            value = EntityUtils.toString(response.getEntity());
           
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    	
		return value;
    }
    
    
    
    /**
     * Passes the request to HttpUtils.postToGetString with null as the parameter map, so none of
     * the client fields are sent. The reply must parse as a JSON object, or the method returns
     * null.
     */
    public static JSONObject popTask() {
      	JSONObject re = null;
		try {
			re = new JSONObject (HttpUtils.postToGetString(getAPIUrl("/api/pop_task"), null));
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return re;
    }
    
    
    
    
    /**
     * Posts the four client fields to /api/pop_ups and returns the body parsed as a JSONObject,
     * with no cache and no status check. Parse or network failures return null.
     */
    public static JSONObject popUps(String channel_name, String version, String package_name, String client_id) {

        HttpClient httpclient = new DefaultHttpClient();

        /* set timeout, otherwise the connection may block a long time. */
        httpclient.getParams().setParameter("http.connection.timeout", 7000);
        httpclient.getParams().setParameter("http.socket.timeout", 7000);
        
        HttpPost httppost = new HttpPost(getAPIUrl("/api/pop_ups"));

        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("channel_name", channel_name));
            nameValuePairs.add(new BasicNameValuePair("version", version));
            nameValuePairs.add(new BasicNameValuePair("app_name", package_name));
            nameValuePairs.add(new BasicNameValuePair("client_id", client_id));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            String result = EntityUtils.toString(response.getEntity());
            try {
				return new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    	
		return null;
    }
    
    
    /**
     * Calls getScoreJson 200 times with fixed arguments and prints each result. After the first
     * 200 reply, the remaining calls return the cached scoreJson without a request. While replies
     * fail, each loop pass makes a new request, prints its URL and prints "200".
     */
    public static void main(String[] args) {
    	for(int i = 0; i < 200; i++) {
    		String re = AutoSwitcherConnector.getScoreJson("qq", "6.5", "com.testyixia.ceshiyixia3_\ufffd??\ufffd??3", "1231223zxcvzxcv12321");
    		System.out.println(re);
    	}
	}

}
