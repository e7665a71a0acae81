/*
 * Declares no fields; DonorErrorDataChildren uses it as the type of its email entry.
 */
package com.welrizo.donor.data2;

public class DonorErrorDataEmail {

}
