package com.welrizo.donor;

import com.welrizo.donor.data2.CommonIdName;

/**
 * A tag of a federal news item ({"id", "name"}); adds nothing to CommonIdName.
 */
public class Tag extends CommonIdName {

}
