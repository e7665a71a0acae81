/*
 * Charge type inside a count entry; its getId() is matched against DonationsDataChargeType.Type
 * ids.
 */
package com.welrizo.donor.data2;

public class DonationsCountsDataChargeType extends CommonIdName {

}
