package com.welrizo.donor.data2.establishmentNews;

import com.welrizo.donor.data2.CommonIdName;

/**
 * A tag of a news item ({"id", "name"}); adds nothing to CommonIdName.
 */
public class Tag extends CommonIdName {

}
