/*
 * Gson fills both fields from the JSON keys "question" and "answer"; a missing key leaves its
 * string null, and nothing sets them afterwards.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One question of the FAQ with its answer.
 */
public class FAQItem {

    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("answer")
    @Expose
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
