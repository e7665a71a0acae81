/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.welrizo.donor.stations;

public class SearchAction {
}
