package com.welrizo.donor.data2.establishmentNews.detail;

import com.welrizo.donor.data2.CommonIdName;

/**
 * The station a news item comes from ({"id", "name"}); adds nothing to CommonIdName.
 */
public class Station extends CommonIdName {

}
