/*
 * Read-only holder of a single user id string.
 */
package com.welrizo.donor.data.rerverResponseWrap;

public class UserId {

 	private String userId;

	public String getUserId() {
		return userId;
	}
}
