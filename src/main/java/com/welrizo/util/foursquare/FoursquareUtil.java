/*
 * Runs Foursquare v2 API requests on AsyncTask background threads and reports each JSON reply or
 * exception through a FoursquareCallback. Venue search and tip listing use WebUtil.get; venue and
 * tip creation use WebUtil.postData with every parameter in the query string. Posting a review
 * first searches for a venue near the station, then tips the first match, or creates a venue
 * through addNewPlace and tips that. Each public method starts a new task and passes its arguments
 * as an Object array, which doInBackground casts back in the same fixed order.
 */
package com.welrizo.util.foursquare;

import android.os.AsyncTask;

import com.welrizo.donor.data.DonorStation;
import com.welrizo.util.StringsUtil;
import com.welrizo.util.WebUtil;

import org.json.JSONObject;

public class FoursquareUtil {
	public static final String FOURSQUARE_HOSPITAL_CATEGORY_ID = "4bf58dd8d48988d196941735";
	/**
	 * The client id, secret and version are appended as query parameters to every request built
	 * below.
	 */
	public static final String FOURSQUARE_ID = "YOUR_FOURSQUARE_CLIENT_ID";
	public static final String FOURSQUARE_SECRET = "YOUR_FOURSQUARE_CLIENT_SECRET";
	public static final String FOURSQUARE_CALLBACK = "http://app.example";
	public static final String FOURSQUARE_VERSION = "20130117";
	
	/**
	 * The argument order must match the casts in GetStationTask (String, Double, Double,
	 * callback). The callback runs on that task's background thread.
	 */
	public void getStationByPosition(String stationName, Double latitude, Double longitude, FoursquareCallback callback){
		new GetStationTask().execute(stationName,latitude,longitude,callback);
	}
	public void getReviews(String globalStationId, FoursquareCallback callback){
		new GetReviewsTask().execute(globalStationId, callback);
	}
	/**
	 * rating is boxed to Integer here and cast back in PostReviewTask.
	 */
	public void postNewReview(DonorStation station, int rating, String tips, FoursquareCallback callback, String token){
		new PostReviewTask().execute(station, rating, tips,callback,token);
	}
	
	/**
	 * Prefers the short address, then the full one, and otherwise leaves out the address
	 * parameter. When the reply lists candidate duplicates, the same request is resent with
	 * ignoreDuplicates and the returned key. If that resent request fails, onError() is called and
	 * no review is posted. Otherwise the review goes to the resulting venue id, which stays "" if
	 * no id could be read.
	 */
	private void addNewPlace(DonorStation station,Integer rating, String reviewText, FoursquareCallback callback,String token)  {
		String address = "";
		if(StringsUtil.isNotEmpty(station.getShortAddress()))
			address = "&address="+WebUtil.convertStringToUrl(station.getShortAddress());
		else if(StringsUtil.isNotEmpty(station.getAddress()))
			address = "&address="+WebUtil.convertStringToUrl(station.getAddress());
		// Each station value is escaped through convertStringToUrl, but the token and constants
		// are not. The ll value joins latitude and longitude before escaping, so 55.75 and 37.61
		// become "55.75%2C37.61".
		String str = "https://api.foursquare.com/v2/venues/add?"
				+ "name="+WebUtil.convertStringToUrl((station.getName()))//name
				+address //address
				+ "&city="+WebUtil.convertStringToUrl((station.getDistrictName()))//city
				+ "&state="+WebUtil.convertStringToUrl((station.getRegionName()))//region
				
				+ "&ll="+WebUtil.convertStringToUrl(station.getLocationLatitude().toString()+","
						+station.getLocationLongitude().toString())
				+ "&primaryCategoryId="+FOURSQUARE_HOSPITAL_CATEGORY_ID//category id
				+ "&client_id="+FOURSQUARE_ID  // identificator
				+ "&client_secret="+FOURSQUARE_SECRET 
				+ "&v="+FOURSQUARE_VERSION 
				+ "&locale=ru"
				+"&oauth_token="+token
				;
		
		String result = "";
		try {
			// Sent as a body-less POST, so the venue data travels only in the URL.
			result = WebUtil.postData(str, "UTF-8");
		} catch (Exception e) {
			callback.onError(e);
		}
		
		try {
			JSONObject json = new JSONObject(result);
			String id = "";
			try{
				// The reply reports possible duplicate venues instead of creating one; a venue is
				// then made only by resending the request with the key the reply returns.
				boolean hasCandidates = json.getJSONObject("response").has("candidateDuplicateVenues");
				if(hasCandidates){
					// Appending to str keeps every original parameter in the resent request.
					str+= "&ignoreDuplicates=true&ignoreDuplicatesKey="+json.getJSONObject("response").getString("ignoreDuplicatesKey");
					try {
						result = WebUtil.postData(str, "UTF-8");
						id = new JSONObject(result).getJSONObject("response").getJSONObject("venue").getString("id");
					} catch (Exception e) {
						callback.onError(e);
						return;
					}
				}else{
					id = json.getJSONObject("response").getJSONObject("venue").getString("id");
				}
			
			}catch (Exception e) {
				e.printStackTrace();
			}
			postReview(id, token, reviewText,rating, callback) ;
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}
	private void postReview(String globalStationId, String token, String reviewText, Integer rating, FoursquareCallback callback) {
		// The rating is added to the text as a bracketed suffix before escaping, so rating 4 puts
		// "4]" at the end of the tip. venueId is inserted unescaped.
		String str = "https://api.foursquare.com/v2/tips/add?"
				+ "client_id="+FOURSQUARE_ID  // identificator
				+ "&client_secret="+FOURSQUARE_SECRET 
				+ "&v="+FOURSQUARE_VERSION 
				+ "&locale=ru"
				+ "&oauth_token=" + token
				+ "&venueId="+globalStationId
				+ "&text="+WebUtil.convertStringToUrl(reviewText+"[Оценка станции - " + rating.toString() + "]")
				
				;
		
		String result = "";
		try {
			result = WebUtil.postData(str, "UTF-8");
		} catch (Exception e) {
			callback.onError(e);
		}
		
		try {
			// The whole reply goes to done() without any check of the status it reports.
			JSONObject json = new JSONObject(result);
			callback.done(json);
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}
	
	
	/**
	 * Expects the parameters in the order DonorStation, Integer rating, String text, callback,
	 * String token, as passed by postNewReview.
	 */
	class PostReviewTask extends AsyncTask<Object, Void, Void> {
		@Override
		protected Void doInBackground(Object... params) {
			final DonorStation station = (DonorStation) params[0];
			final Integer rating = (Integer) params[1];
			final String reviewText = (String) params[2];
			final FoursquareCallback callback = (FoursquareCallback) params[3];
			final String token = (String) params[4];
			
			
			// Starts a separate GetStationTask, so the rest of the flow runs in this callback on
			// that task's background thread.
			getStationByPosition(station.getName(), station.getLocationLatitude(), station.getLocationLongitude(), new FoursquareCallback() {
				
				public void onError(Exception e) {
					callback.onError(e);
				}
				
				public void done(JSONObject json) {
					try {
						// The first venue in the search results is taken as the station; an empty
						// list means no venue exists yet, so one is created.
						if (json.getJSONObject("response").getJSONArray("venues").length() > 0) {
							final String globalStationId = json.getJSONObject("response").getJSONArray("venues").getJSONObject(0).getString("id");
							postReview(globalStationId, token, reviewText, rating,callback) ;
						}
						else {
							addNewPlace(station,rating, reviewText,callback, token);
						}
					} catch (Exception e) {
						callback.onError(e);
					}
				}
			});
			
			// Returns as soon as the search task has been started, before any review is posted.
			return null;
		}
	}
	
	class GetStationTask extends AsyncTask<Object, Void, Void> {

		@Override
		protected Void doInBackground(Object... params) {
			String stationName = (String)params[0];
			Double latitude = (Double)params[1];
			Double longitude = (Double)params[2];
			FoursquareCallback callback = (FoursquareCallback)params[3];
			// Searches by station name within 100 m of the given point. Unlike addNewPlace, ll is
			// inserted here without escaping.
			String str = "https://api.foursquare.com/v2/venues/search?"
					+ "client_id="+FOURSQUARE_ID  // identificator
					+ "&client_secret="+FOURSQUARE_SECRET 
					+ "&v="+FOURSQUARE_VERSION 
					+ "&locale=ru"
					+ "&query="+WebUtil.convertStringToUrl(stationName)//request = <station name>
					+ "&radius=100"
					+ "&ll="+latitude.toString()+","+longitude.toString()
					+ "&intent=global" // наикболее релевантные результаты
					;
			String result = "";
			try {
				// WebUtil.get returns "" on failure, so parsing below throws and the failure
				// reaches callback.onError.
				result = WebUtil.get(str, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
				callback.onError(e);
			}
			
			try {
				JSONObject json = new JSONObject(result);
				callback.done(json);
				
			} catch (Exception e) {
				e.printStackTrace();
				callback.onError(e);
			}
			return null;
		}
	}
	
	class GetReviewsTask extends AsyncTask<Object, Void, Void> {

		@Override
		protected Void doInBackground(Object... params) {
			String globalStationId = (String)params[0];
			FoursquareCallback callback = (FoursquareCallback)params[1];
			// The venue id is inserted into the path unescaped; sort=recent asks for the newest
			// tips first.
			String str = "https://api.foursquare.com/v2/venues/"+globalStationId+"/tips?"
					+ "client_id="+FOURSQUARE_ID  // identificator
					+ "&client_secret="+FOURSQUARE_SECRET 
					+ "&v="+FOURSQUARE_VERSION 
					+ "&locale=ru"
					+ "&sort=recent"
					;
			String result = "";
			try {
				result = WebUtil.get(str, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
				callback.onError(e);
			}
			
			try {
				// Success means only that the reply parsed as JSON; its tips are left for the
				// callback to read.
				JSONObject json = new JSONObject(result);
				callback.done(json);
			} catch (Exception e) {
				e.printStackTrace();
				callback.onError(e);
			}
			return null;
		}
	}
}
