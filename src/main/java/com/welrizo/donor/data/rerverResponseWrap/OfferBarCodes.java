/*
 * Read-only result wrapper holding a success flag, a message and a list of OfferBarCode entries.
 * With no setters, isSuccess defaults to false and the others to null.
 */
package com.welrizo.donor.data.rerverResponseWrap;

import com.welrizo.donor.data.OfferBarCode;

import java.util.List;

public class OfferBarCodes {

    private boolean isSuccess;

    private String message;

    private List<OfferBarCode> barcodes;

    public List<OfferBarCode> getBarcodes() {
        return barcodes;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
