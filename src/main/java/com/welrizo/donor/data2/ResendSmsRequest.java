/*
 * Wraps a ResendSmsData object under the JSON key "user", although the Java field is named data.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResendSmsRequest {

        @SerializedName("user")
        @Expose
        private ResendSmsData data;

        public ResendSmsData getData() {
            return data;
        }

        public void setData(ResendSmsData data) {
            this.data = data;
        }

}
