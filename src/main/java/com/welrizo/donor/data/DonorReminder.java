/*
 * Lists reminder choices, each with an id, a lead time in minutes and a Russian label. getById
 * maps a saved id back to a choice.
 */
package com.welrizo.donor.data;

public enum DonorReminder {

    /**
     * The id and the minutes are separate scales: NONE uses -1 minutes and EVENT_TIME uses 0.
     */
    NONE(0, -1, "Нет"),
	EVENT_TIME(1, 0, "В момент события"),
    MIN_5(2, 5, "5 минут"),
    MIN_15(3, 15, "15 минут"),
    MIN_30(4, 30, "30 минут"),
    HOUR_1(5, 60, "1 час"),
    HOUR_2(6, 120, "2 часа"),
    DAY_1(7, 1440, "1 день"),
    DAY_2(8, 2880, "2 дня"),;


	/**
	 * Not final, so any code can reassign it.
	 */
	public static DonorReminder DEFAULT = HOUR_1;

	protected Integer	id;
    protected int       minutes;
	protected String	text;

	DonorReminder(Integer id, int minutes, String text) {
		this.id = id;
        this.minutes = minutes;
		this.text = text;
	}

	public Integer getId() { return id; }
    public int getMinutes() { return minutes; }
	public String getText() { return text; }

	/**
	 * A null or unmatched id returns NONE, which turns the reminder off.
	 */
	public static DonorReminder getById(Integer id) {
		for( DonorReminder _status : DonorReminder.values()) {
			if (_status.getId().equals(id)) {
                return _status;
            }
		}
		return NONE;
	}
}
