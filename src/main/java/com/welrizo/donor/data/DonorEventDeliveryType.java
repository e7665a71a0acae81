/*
 * Describes the kinds of donation event, each with a numeric id, a short Russian label, a longer
 * display text and a colour resource. Stored ids are turned back into constants through getById,
 * whose fallback NO_TYPE differs from the DEFAULT used for new entries.
 */
package com.welrizo.donor.data;

import com.welrizo.donor.R;

public enum DonorEventDeliveryType {

	EXAMINATION(1, "Обследование"),
    WHOLE_BLOOD(2, "Цельная кровь"),
	PLASMA(3, "Плазма"),
	PLATELETS(4, "Тромбоциты"),
    ERYTHROCYTE(5, "Эритроциты"),
    GRANULOCYTES(6, "Гранулоциты"),
    ERYTHROCYTE_ONE_UNIT(41, "Донорство эритроцитов (1 ед.)"),
    ERYTHROCYTE_TWO_UNITS(42, "Донорство эритроцитов (2 ед.)"),
    NO_TYPE(-1, "Не указан");

	public static final DonorEventDeliveryType DEFAULT = WHOLE_BLOOD;

	protected Integer	id;
	protected String	name;

	DonorEventDeliveryType(Integer tid, String tname)
	{
		this.id = tid;
		this.name = tname;
	}
		
	
	public Integer getId()
	{
		return id;
	}
	
	public String getName()
	{
		return name;
	}

	/**
	 * Scans every constant and compares boxed ids with equals. A null or unknown id, such as 7,
	 * matches nothing and yields NO_TYPE.
	 */
	public static DonorEventDeliveryType getById(Integer id) {
        for( DonorEventDeliveryType _type : DonorEventDeliveryType.values()) {
            if (_type.getId().equals(id)) {
                return _type;
            }
        }
		return NO_TYPE;
	}

    /**
     * EXAMINATION and NO_TYPE have no case, so both fall through to the examination text.
     */
    public String getTextName() {
        switch (this) {
            case WHOLE_BLOOD: return "Донорство цельной крови";
            case PLASMA: return "Донорство плазмы";
            case PLATELETS: return "Донорство тромбоцитов";
            case ERYTHROCYTE: return "Донорство эритроцитов";
            case GRANULOCYTES: return "Донорство лейкоцитов";
            case ERYTHROCYTE_ONE_UNIT: return "Донорство эритроцитов (1 ед.)";
            case ERYTHROCYTE_TWO_UNITS: return "Донорство эритроцитов (2 ед.)";
        }
        return "Обследование";
    }

    /**
     * EXAMINATION, PLASMA and NO_TYPE all reach the default branch and share the plasma colour.
     */
    public int getColor() {
        switch (this) {
            case ERYTHROCYTE: return R.color.eucalyptus;
            case PLATELETS: return R.color.donation_Platelets;
            case ERYTHROCYTE_ONE_UNIT: return R.color.erythrocyte_one_unit;
            case ERYTHROCYTE_TWO_UNITS: return R.color.erythrocyte_two_units;
            case GRANULOCYTES: return R.color.donation_Granulocytes;
            case WHOLE_BLOOD: return R.color.donation_AllBlood;
            default: return R.color.donation_Plasma;
        }
    }

}
