// Stand-in for EasyFoursquare (br.com.condesales). Foursquare sign-in cannot be had here, so every access request
// ends in onError.
package br.com.condesales;

import android.app.Activity;

import br.com.condesales.listeners.AccessTokenRequestListener;

public class EasyFoursquareAsync {

    public EasyFoursquareAsync(Activity activity) {
    }

    public void requestAccess(AccessTokenRequestListener listener) {
        listener.onError("Foursquare sign-in is not available");
    }
}
