/*
 * Declares no members; only the implicit default constructor exists.
 */
package com.welrizo.donor.network;

public class ServiceGenerator {
}
