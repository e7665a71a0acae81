package com.welrizo.donor.data2;

/**
 * Answer to resending a confirmation e-mail. Only the status code of the reply matters, so the
 * body carries nothing the app reads.
 */
public class ResendEmailConfirmData {

}
