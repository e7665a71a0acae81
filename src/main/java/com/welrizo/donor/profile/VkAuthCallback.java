/*
 * Callback that receives the JSON result once an authorization completes.
 */
package com.welrizo.donor.profile;

import org.json.JSONObject;

public interface VkAuthCallback {
	
	void authCompleted(JSONObject json);

}
