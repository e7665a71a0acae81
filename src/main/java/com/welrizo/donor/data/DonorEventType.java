/*
 * Lists the kinds of donor calendar event, each with a numeric id, a display name and a reminder
 * title, and finds a kind by its id.
 */
package com.welrizo.donor.data;

public enum DonorEventType  {
    ANALYSIS(0, "Анализ", "Сдать анализ"),
    DONATION(1, "Кроводача", "Сдать кровь"),
    DONOR_SATURDAY(2, "Донорская суббота", "Донорская суббота"),
    /**
     * Ids do not follow declaration order: HOLIDAY is 4 and CONTRAINDICATION is 3, so ordinal()
     * and getId() differ for these two.
     */
    HOLIDAY(4, "Праздник", "Праздник"),
    CONTRAINDICATION(3, "Противопоказание", "Противопоказание");

    protected Integer id;
    protected String name;
    protected String reminderName;

    public static final DonorEventType DEFAULT = DONATION;

    DonorEventType(final Integer id, final String name, final String reminderName){
        this.id = id;
        this.name = name;
        this.reminderName = reminderName;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getReminderName() {
        return reminderName;
    }

    /**
     * Checks values() one by one; an id with no match, such as 5, or null gives null rather than
     * DEFAULT.
     */
    public static DonorEventType getById(final Integer id) {
        for (DonorEventType type : DonorEventType.values()) {
            if (type.getId().equals(id)) {
                return type;
            }
        }
        return null;
    }
}
