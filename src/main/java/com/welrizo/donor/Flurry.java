/*
 * Builds string parameter maps for analytics about the user and donor events. The three user
 * methods record the user's objectId and the platform "android". The three event methods pass a
 * fixed action word (created, updated or deleted) to logEvent.
 */
package com.welrizo.donor;

import com.welrizo.donor.convert.ParseUser;
import com.welrizo.donor.data.DonorEvent;

import java.util.HashMap;
import java.util.Map;

public class Flurry {
	
	private static final String paramObjectId = "objectId";
	private static final String paramPlatform = "platform";
	private static final String paramType = "Type";
	private static final String paramDelivery = "Delivery";
	private static final String paramAction = "Action";
	
	private static final String actionCreated = "created";
	private static final String actionUpdated = "updated";
	private static final String actionDeleted = "deleted";
	
	private static final String ANDROID = "android";

	private static final String registerUserEventId = "User_register";
	private static final String updatedUserEventId = "User_updated";
	private static final String logoutUserEventId = "User_logout";
	private static final String donorEventEventId = "Event";
	
	public static void registerUser(ParseUser user){
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put(paramObjectId, user.getObjectId());
		parameters.put(paramPlatform, ANDROID);

	}
	
	public static void updatedUser(ParseUser user){
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put(paramObjectId, user.getObjectId());
		parameters.put(paramPlatform, ANDROID);

	}

	public static void logoutUser(ParseUser user){
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put(paramObjectId, user.getObjectId());
		parameters.put(paramPlatform, ANDROID);

	}

	public static void createEvent(DonorEvent event){
		logEvent(event, actionCreated);
	}
	
	public static void updateEvent(DonorEvent event){
		logEvent(event, actionUpdated);
	}
	
	public static void deleteEvent(DonorEvent event){
		logEvent(event, actionDeleted);
	}
	
	/**
	 * Type and Delivery are the ids of the event's type and delivery type, turned into strings. If
	 * the type, the delivery type or an id is null, a NullPointerException is thrown.
	 */
	private static void logEvent(DonorEvent event, String action){
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put(paramType, event.getEventType().getId().toString());
		parameters.put(paramDelivery, event.getDeliveryType().getId().toString());
		parameters.put(paramAction, action);

	}
}
