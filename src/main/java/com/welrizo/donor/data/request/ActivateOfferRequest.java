/*
 * Write-only payload pairing a user id with an offer id; the class has setters but no getters.
 */
package com.welrizo.donor.data.request;

public class ActivateOfferRequest {
    private String userId;
    private Long offerId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOfferId(Long offerId) {
        this.offerId = offerId;
    }
}
