/*
 * Fixed list of four honorary donor titles, each pairing a numeric id from 1 to 4 with a Russian
 * display name returned by getName.
 */
package com.welrizo.donor.data2;

public enum HonorableTypesGuide {

        HONOR_DONOR_RUSSIA(1, "Почётный донор России"),
        HONOR_DONOR_USSR(2, "Почётный донор СССР"),
        HONOR_DONOR_MOSCOW(3, "Почётный донор Москвы"),
        HONOR_DONOR_SPB(4, "Почётный донор Санкт-Петербурга");

        private final Integer id;
        private final String name;

        HonorableTypesGuide(Integer id, String name) {
            this.id = id;
            this.name = name;
        }

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }
}
