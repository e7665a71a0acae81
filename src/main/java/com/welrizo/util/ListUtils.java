package com.welrizo.util;

import java.util.Collection;
import java.util.List;

/**
 * Null-safe checks on collections: a null collection counts as empty.
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * Whether the list holds a string equal to value; false for a null list.
     */
    public static boolean stringListContainsString(List<String> list, String value) {
        if (list == null) {
            return false;
        }
        for (String item : list) {
            if (item == null ? value == null : item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
