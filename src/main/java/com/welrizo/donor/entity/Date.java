package com.welrizo.donor.entity;

/**
 * A heading row of a list, such as a year between groups of donations. Only holds its text.
 */
public class Date {

    private final String text;

    public Date(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
