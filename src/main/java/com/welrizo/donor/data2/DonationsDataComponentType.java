/*
 * Component type reference; its getId() picks rest-period table cells and the display colour and
 * text.
 */
package com.welrizo.donor.data2;

public class DonationsDataComponentType extends CommonIdName {


}
