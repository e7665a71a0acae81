/*
 * Charge type carried by a donation, plus the Type enum whose ids the count lookups compare with
 * charge-type ids.
 */
package com.welrizo.donor.data2;

public class DonationsDataChargeType extends CommonIdName {

    public enum Type {
        CHECKUP(1, "Обследование"),
        UNPAID(2, "Безвозмездный"),
        PAID(3, "Платный"),
        AUTO(4, "Ауто"),
        /**
         * NO_TYPE uses id -1, set apart from the 1 to 4 of the other constants.
         */
        NO_TYPE(-1, "Не указан");

        private final Integer id;
        private final String name;

        Type(Integer id, String name) {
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
}
