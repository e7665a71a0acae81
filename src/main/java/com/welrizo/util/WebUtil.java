/*
 * Sends HTTP GET and POST requests through one lazily created, shared Apache DefaultHttpClient,
 * and decodes each response body into a String with a caller-given charset through read(). The
 * static request methods are synchronized on the class, so only one of them runs at a time across
 * threads. Request failures are not thrown to callers: get() returns an empty string and each
 * postData() returns null. convertStringToUrl() percent-encodes values that callers splice into
 * query strings.
 */
package com.welrizo.util;

import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

/**
 * Util class to simplify work with web - it allows to load web pages, send web
 * requests etc.
 * 
 */
public class WebUtil {

	static class SchuduleRecord {
		String start;
		String stop;
		String channel;
		String title;
		int groupIdx;
		int recordIdx;

		private Date startDateTime;
		private Date stopDateTime;

	}

	private static DefaultHttpClient httpclient;
	private static WebUtil webDataLoader = null;
	private LinkedHashMap<String, List<String>> groupedByDays;
	private List<SchuduleRecord> items;

	/**
	 * Returns singleton instance of the web data loader.
	 * 
	 * @return
	 */
	public static WebUtil getInstance() {
		// Created on the first call; later calls return the same instance.
		if (webDataLoader == null) {
			webDataLoader = new WebUtil();
		}
		return webDataLoader;
	}

	private static HttpClient getHttpClient() {
		// Built once and shared by get() and every postData() overload; the only timeout set is
		// the 30,000 ms limit for establishing a connection.
		if (httpclient == null) {
			BasicHttpParams params = new BasicHttpParams();

			// Timeout in milliseconds until a connection is established.
			int timeOut= 30*1000;
			HttpConnectionParams.setConnectionTimeout(params, timeOut);
			
			httpclient = new DefaultHttpClient(params);
		}
		return httpclient;
	}

	public LinkedHashMap<String, List<String>> getGroupedByDays() {
		return groupedByDays;
	}

	/**
	 * On IOException, IllegalStateException or OutOfMemoryError the result is an empty string, so
	 * callers see a failure as "" rather than as the declared IOException.
	 */
	public static synchronized String get(String url, String charset) throws IOException {
		try {
			return read(getHttpClient().execute(new HttpGet(url)).getEntity().getContent(), charset);
			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (java.lang.IllegalStateException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			return "" ;
		}
		return "";
	}

	/**
	 * The pairs are always form-encoded as UTF-8; charset only decodes the reply. Any exception is
	 * logged under the tag "donor", and null is returned.
	 */
	public static synchronized String postData(String url, List<NameValuePair> nameValuePairs,String charset) {
        HttpClient httpclient = getHttpClient();
        HttpPost httppost = new HttpPost(url);
        	String result = null;
        try {
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            result = read(response.getEntity().getContent(), charset);
            
        } catch (Exception e) {
        	Log.d("donor",String.valueOf(e.getMessage()));
        }
		return result;
    }
	/**
	 * Sends the JSON text as a UTF-8 body with Content-Type application/json; a failure returns
	 * null as above.
	 */
	public static synchronized String postData(String url,JSONObject json, String charset) {
        HttpClient httpclient = getHttpClient();
        HttpPost httppost = new HttpPost(url);
        	String result = null;
        try {
            StringEntity se = new StringEntity(json.toString(), "UTF-8"); 

            se.setContentType(new BasicHeader("Content-Type", "application/json"));

            httppost.setEntity(se);
            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            result = read(response.getEntity().getContent(), charset);
            
        } catch (Exception e) {
        	Log.d("donor",String.valueOf(e.getMessage()));
        }
		return result;
    }
	/**
	 * Posts with no body, so every parameter must already be in the URL's query string; a failure
	 * returns null.
	 */
	public static synchronized String postData(String url, String charset) {
        HttpClient httpclient = getHttpClient();
        HttpPost httppost = new HttpPost(url);
        	String result = null;
        try {
            HttpResponse response = httpclient.execute(httppost);
            result = read(response.getEntity().getContent(), charset);
            
        } catch (Exception e) {
        	Log.d("donor",String.valueOf(e.getMessage()));
        }
		return result;
    }
	public static String load(String url, String charset) throws IOException {
		return get(url, charset);
	}

	/**
	 * Converts input stream contents to String.
	 * 
	 * @param is
	 *            - stream to be converted.
	 * @param charset
	 *            - charset of contents in the stream.
	 * 
	 * @return stream contents.
	 * 
	 * @throws IOException
	 */
	public static String read(InputStream is, String charset) throws IOException {

		// An unknown charset name makes this constructor throw UnsupportedEncodingException, which
		// is an IOException.
		InputStreamReader in = new InputStreamReader(is, charset);

		StringBuilder sb = new StringBuilder();
		try {
			// Each pass reads up to 8192 chars until read() returns -1, so a 20,000-char body
			// takes at least three passes (8192, 8192, 3616).
			char[] buf = new char[8192];
			int l = 0;

			while ((l = in.read(buf)) != -1) {
				sb.append(buf, 0, l);
			}
		} finally {
			// Closing the reader also closes the wrapped stream, whether reading succeeded or
			// failed.
			in.close();
		}

		return sb.toString();
	}
	

	public static String convertStringToUrl(String strUrl){
		String res = strUrl;
		try {
			// Uri.encode leaves only letters, digits and _-!.~'()* unescaped, so "Main St, 5"
			// becomes "Main%20St%2C%205"; if encoding throws, the input is returned unchanged.
			res = Uri.encode(strUrl).replace("/", "%2f");
		} catch (Exception e) {
			res = strUrl;
		}
		return res;
	}
}
