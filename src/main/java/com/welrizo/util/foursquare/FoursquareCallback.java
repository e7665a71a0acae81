/*
 * Receives the parsed JSON reply of one asynchronous Foursquare request, or its failure.
 */
package com.welrizo.util.foursquare;

import org.json.JSONObject;

public interface FoursquareCallback {
	void done(JSONObject json);
	void onError(Exception e);
}
