/*
 * Empty class with no fields, methods or behavior.
 */
package com.welrizo.donor.tutorial;

@SuppressWarnings("ALL")
public class CloseTutorialAction {
}
