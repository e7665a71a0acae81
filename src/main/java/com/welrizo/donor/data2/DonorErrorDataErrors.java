package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "errors" object of an error body: human-readable messages in errors, per-field messages in
 * children. Callers show errors.get(0).
 */
public class DonorErrorDataErrors {

    @SerializedName("errors")
    @Expose
    private List<String> errors = null;
    @SerializedName("children")
    @Expose
    private DonorErrorDataChildren children;

    public List<String> getErrors() {
        return errors;
    }

    public DonorErrorDataChildren getChildren() {
        return children;
    }
}
