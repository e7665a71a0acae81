/*
 * Holds the server's reply to registration: a user id and two confirmation strings read from
 * snake_case JSON keys.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterConfirmData {
        /**
         * Integer, so it stays null when the response has no id.
         */
        @SerializedName("id")
        @Expose
        private Integer id;
        /**
         * The keys "confirm_code_link" and "confirm_code_mp" must match the JSON exactly; the
         * camelCase field names are local only.
         */
        @SerializedName("confirm_code_link")
        @Expose
        private String confirmCodeLink;
        @SerializedName("confirm_code_mp")
        @Expose
        private String confirmCodeMp;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getConfirmCodeLink() {
            return confirmCodeLink;
        }

        public void setConfirmCodeLink(String confirmCodeLink) {
            this.confirmCodeLink = confirmCodeLink;
        }

        public String getConfirmCodeMp() {
            return confirmCodeMp;
        }

        public void setConfirmCodeMp(String confirmCodeMp) {
            this.confirmCodeMp = confirmCodeMp;
        }

}
