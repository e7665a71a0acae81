/*
 * Fetches a player's achievements from a remote info service and posts a badge, doing the network
 * work in AsyncTasks and reporting results through callbacks and a Handler.
 * retrieveDonorAchievementsForCurrentUser registers a callback and, once user data arrives, starts
 * RetrieveAchievementsTask. That task resolves facebookId to playerId, refills the shared
 * achievementsList, and reports done or error on the UI thread. The
 * retrieveAchievementsTaskRunning flag and achievementsRetrievedCallback together decide whether
 * results are delivered, and cancelRetrieveAchievementsTask clears both. PostAchievementTask posts
 * a badge, opens NewAchievementActivity on success and sends arg1 0 to the Handler, so
 * login(Handler) must run before it.
 */
package com.welrizo.util.itsbeta;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welrizo.donor.info.NewAchievementActivity;
import com.welrizo.donor.profile.Auth;
import com.welrizo.util.StringsUtil;
import com.welrizo.util.WebUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ItsBeta {

    /**
     * Used as the Context for Auth and to start NewAchievementActivity.
     */
    private final Activity activity;
    private String facebookId;
    private String playerId;
    private final Auth auth;
    /**
     * One list instance for the object's lifetime: RetrieveAchievementsTask clears it and
     * getAchievements appends to it. Callbacks receive this same reference, so a later run changes
     * what earlier receivers hold.
     */
    private final ArrayList<Achievement> achievementsList;
    /**
     * Set only by login(Handler); finishBackgroundProcess dereferences it, so it must be set
     * before any path that sends a message.
     */
    private Handler handler;
    /**
     * Assigned in onPreExecute and reset in onPostExecute, so it is non-null only while a task is
     * between those two callbacks.
     */
    private RetrieveAchievementsTask retrieveAchievementsTask;
    private boolean retrieveAchievementsTaskRunning;// boolean to make sure achievements are still needed
    public interface AchievementsRetrievedCallback {
        void done(ArrayList<Achievement> achievements);
        void error();
    }
    /**
     * While non-null, further retrieveDonorAchievementsForCurrentUser calls register nothing; it
     * is reset after onPostExecute delivers a result and by cancelRetrieveAchievementsTask.
     */
    private AchievementsRetrievedCallback achievementsRetrievedCallback;
    private String accessToken;


    public ItsBeta(Activity activity){
        this.activity = activity;
        retrieveAchievementsTaskRunning = false;
        auth = new Auth(activity);
        achievementsList = new ArrayList<Achievement>();
    }

    public void login(Handler handler){
        this.handler = handler;
    }

    public Auth getAuth() {
        return auth;
    }


    /**
     * Posts form pairs and sets playerId from "player_id", or to null when that key is absent. Any
     * network or JSON failure is rethrown as a RuntimeException carrying only the message, and
     * playerId then keeps its previous value. The tasks call it from doInBackground.
     */
    public void getPlayerId(String facebookId){
        try {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>(2);
            pairs.add(new BasicNameValuePair("access_token", "YOUR_ITSBETA_ACCESS_TOKEN"));
            pairs.add(new BasicNameValuePair("type", "fb_user_id"));
            pairs.add(new BasicNameValuePair("id", facebookId));
            String responseString = WebUtil.postData("https://www.itsbeta.com/s/info/playerid.json", pairs, "UTF-8");
            JSONObject responseObject = new JSONObject(responseString);

            if (responseObject.has("player_id")){
                playerId = responseObject.getString("player_id");
                Log.d("donor", "player_id "+playerId);
            } else {
                playerId = null;
            }
        } catch (Exception e){
            throw new RuntimeException(e.getMessage());
        }
    }



    /**
     * A registered task reports its own status; otherwise the flag maps true to RUNNING and false
     * to PENDING.
     */
    public AsyncTask.Status getRetrieveAchievementsTaskStatus(){
        if(retrieveAchievementsTask != null){
            return retrieveAchievementsTask.getStatus();
        } else if (retrieveAchievementsTaskRunning){
            return AsyncTask.Status.RUNNING;
        } else if (!retrieveAchievementsTaskRunning){
            return AsyncTask.Status.PENDING;
        } else {
            return AsyncTask.Status.FINISHED;
        }
    }



    /**
     * cancel(true) asks the running task to stop. Clearing the flag makes onPostExecute skip both
     * callbacks even if the work completes, and nulling the callback lets a new retrieval
     * register.
     */
    public void cancelRetrieveAchievementsTask(){
        if (retrieveAchievementsTask != null) {
            retrieveAchievementsTask.cancel(true);
        }
        retrieveAchievementsTaskRunning = false;
        achievementsRetrievedCallback = null;
    }




    /**
     * Expects a JSON array with exactly one element; any other length leaves the list unchanged.
     * Element 0's "projects" array holds objects, each with an "achievements" array. Every inner
     * entry becomes one Achievement appended without clearing, so two projects with 3 and 2
     * entries add 5 items. All failures surface as RuntimeException rather than the declared
     * IOException.
     */
    public void getAchievements(String playerId) throws IOException {
        try {
            JSONObject dataObject = new JSONObject();
            dataObject.put("access_token", "YOUR_ITSBETA_INFO_ACCESS_TOKEN");
            dataObject.put("player_id", playerId);
            dataObject.put("project_id", "YOUR_ITSBETA_PROJECT_ID");

            String responseString = WebUtil.postData("https://www.itsbeta.com/s/info/achievements.json", dataObject, "UTF-8");

            JSONArray jsonArray = new JSONArray(responseString);
            if(jsonArray.length() == 1){
                JSONArray achievementsArray = jsonArray.getJSONObject(0).getJSONArray("projects");
                for (int i = 0; i < achievementsArray.length(); i++) {
                    JSONObject achievementObject = achievementsArray.getJSONObject(i);
                    Log.d("donor", achievementObject.getString("api_name"));
                    JSONArray projectArray = achievementObject.getJSONArray("achievements");
                    for (int j = 0; j < projectArray.length(); j++) {
                        // Reuses achievementObject for the inner entry; the outer loop re-reads
                        // the project at each i, so the outer iteration is unaffected.
                        achievementObject = projectArray.getJSONObject(j);
                        Log.d("donor", achievementObject.getString("badge_name"));
                        Achievement achievement = new Achievement();
                        achievement.setDisplayName(achievementObject.getString("display_name"));
                        achievement.setPictureLink(achievementObject.getString("pic"));
                        achievement.setDescription(achievementObject.getString("desc"));
                        achievementsList.add(achievement);
                    }
                }
            }
        } catch (Exception e){
            throw new RuntimeException(e.getMessage());
        }
    }


    /**
     * arg1 0 signals to the Handler that background work has ended; a fresh Message is built for
     * each send.
     */
    private void finishBackgroundProcess(){
        Message message = new Message();
        message.arg1 = 0;
        handler.sendMessage(message);
    }


    /**
     * arg1 1 signals to the Handler that background work has started.
     */
    private void startBackgroundProcess(){
        Message message = new Message();
        message.arg1 = 1;
        handler.sendMessage(message);
    }

    /**
     * Builds a new task on each call because an AsyncTask instance can execute only once; it takes
     * no parameters and reads the object's fields.
     */
    public void executeRetrieveAchievementsTask(){
        RetrieveAchievementsTask task = new RetrieveAchievementsTask();
        task.execute();
    }

    public void executeRetrievePlayerIdTask(){
        RetrievePlayerIdTask task = new RetrievePlayerIdTask();
        task.execute(facebookId);
    }

    /**
     * The facebookId argument is ignored; PostAchievementTask reads credentials from auth instead.
     */
    public void executePostAchievementTask(){
        PostAchievementTask task = new PostAchievementTask();
        task.execute(facebookId);
    }

    /**
     * Extras reuse the JSON key names "display_name", "pic" and "desc". If a getter throws, the
     * stack trace is printed, no activity starts and no finish message is sent.
     */
    public void startNewAchievementActivity(Achievement achievement){
        try {
            Intent newAchievementIntent = new Intent();
            newAchievementIntent.putExtra("display_name", achievement.getDisplayName());
            newAchievementIntent.putExtra("pic", achievement.getPictureLink());
            newAchievementIntent.putExtra("desc", achievement.getDescription());
            newAchievementIntent.setClass(activity, NewAchievementActivity.class);
            activity.startActivity(newAchievementIntent);
            finishBackgroundProcess();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The three outcomes of looking up the user's stored access token and facebookId.
     */
    public interface UserDataRetrieveCallback {
        void done();
        void relationNotFound();
        void error();
    }


    /**
     * The running flag is set even when the call is ignored because a callback is already pending.
     * On done, the task starts only if no cancel happened in between. relationNotFound hands back
     * achievementsList as it stands, which may hold a previous run's items.
     */
    public void retrieveDonorAchievementsForCurrentUser(final AchievementsRetrievedCallback callback){

        retrieveAchievementsTaskRunning = true;
        if(achievementsRetrievedCallback == null){
            achievementsRetrievedCallback = callback;
            retrieveAccessTokenAndFacebookIdFromRelation(new UserDataRetrieveCallback() {
                @Override
                public void done() {
                    if (retrieveAchievementsTaskRunning) {
                        executeRetrieveAchievementsTask();
                    }
                }

                @Override
                public void relationNotFound() {
                    callback.done(achievementsList);
                }

                @Override
                public void error() {
                    callback.error();
                }
            });
        }
    }


    public void login(){
    }

    private void retrieveAccessTokenAndFacebookIdFromRelation(UserDataRetrieveCallback callback){
    }

    private void createItsBetaRelationForCurrentUser(){
    }

    private void removeItsBetaRelation(){
    }



    /**
     * Resolves playerId off the UI thread, then on the UI thread either chains into the full
     * achievements retrieval or delivers the current list. Exceptions are only printed.
     */
    public class RetrievePlayerIdTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            try {
                getPlayerId(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (!StringsUtil.isEmpty(playerId)){
                executeRetrieveAchievementsTask();
            } else {
                // Requires achievementsRetrievedCallback to be non-null at this point.
                achievementsRetrievedCallback.done(achievementsList);
            }
        }
    } // end class RetrievePlayerIdTask



    public class RetrieveAchievementsTask extends AsyncTask<String, Void, Void> {
        /**
         * Starts false for each task instance; any missing id or exception sets it, turning the
         * result into error().
         */
        private boolean failed;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so getRetrieveAchievementsTaskStatus
            // sees the live task from this point on.
            retrieveAchievementsTask = this;
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            // A cancel before the work starts skips all network calls; onPostExecute then delivers
            // nothing because the same flag is false.
            if(retrieveAchievementsTaskRunning){
                try {
                    // Cleared first so that items from an earlier run never mix with this one.
                    achievementsList.clear();
                    if (facebookId != null){
                        if (!StringsUtil.isEmpty(facebookId)){
                            getPlayerId(facebookId);
                        } else {
                            failed = true;
                        }
                    } else {
                        failed = true;
                    }

                    // For example, facebookId "" sets failed, getAchievements is skipped and
                    // error() is delivered; a null playerId after the lookup fails the same way.
                    if (!failed && playerId != null){
                        getAchievements(playerId);
                    } else {
                        failed = true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    failed = true;
                }
            } else {
                Log.d("donor", "Task cancelled");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dropping the reference makes the status query fall back to the flag.
            retrieveAchievementsTask = null;
            Log.d("donor", String.valueOf(isCancelled()));
            // Checked again on the UI thread so that a cancel made during doInBackground
            // suppresses both callbacks.
            if(retrieveAchievementsTaskRunning){
                if (failed) {
                    achievementsRetrievedCallback.error();
                } else {
                    achievementsRetrievedCallback.done(achievementsList);
                }
                // Clearing it lets the next retrieveDonorAchievementsForCurrentUser call register
                // a new callback.
                achievementsRetrievedCallback = null;
            }

        }


    } // end class RetrieveAchievementsTask



    /**
     * Posts the "donorfriend" badge using auth's facebookId and access token. A response without
     * "error" is turned into an Achievement and shown. Otherwise removeItsBetaRelation runs,
     * followed by a finish message.
     */
    public class PostAchievementTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {

            try {
                List<NameValuePair> pairs = new ArrayList<NameValuePair>(2);
                pairs.add(new BasicNameValuePair("access_token", "YOUR_ITSBETA_ACCESS_TOKEN"));
                pairs.add(new BasicNameValuePair("badge_name", "donorfriend"));
                pairs.add(new BasicNameValuePair("user_id", auth.getFacebookId()));
                pairs.add(new BasicNameValuePair("user_token", auth.getAccessToken()));

                String responseString = WebUtil.postData("https://www.itsbeta.com/s/healthcare/donor/achieves/posttofbonce.json", pairs, "UTF-8");
                JSONObject responseObject = new JSONObject(responseString);
                if (!responseObject.has("error")) {
                    Achievement achievement = new Achievement();

                    achievement.setDisplayName(responseObject.getString("display_name"));
                    achievement.setPictureLink(responseObject.getString("pic"));
                    achievement.setDescription(responseObject.getString("desc"));

                    // Runs on the background thread, so the activity is started from there.
                    startNewAchievementActivity(achievement);
                } else {
                    removeItsBetaRelation();
                    ItsBeta.this.finishBackgroundProcess();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // In this catch, the finish message is sent only when a Handler has been set.
                if (handler != null) {
                    finishBackgroundProcess();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.d("donor", "posting finished");
        }
    } // end class PostAchievementTask



}
