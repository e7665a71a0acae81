package com.welrizo.donor.data2;

/**
 * A section of the FAQ; its id selects the section's questions. Adds nothing to CommonIdName.
 */
public class FAQGroupListItem extends CommonIdName {

}
