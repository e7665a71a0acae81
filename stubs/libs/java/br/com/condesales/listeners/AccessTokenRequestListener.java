// Stand-in for EasyFoursquare (br.com.condesales): the outcome of a Foursquare access request.
package br.com.condesales.listeners;

public interface AccessTokenRequestListener {
    void onAccessGrant(String accessToken);

    void onError(String errorMsg);
}
