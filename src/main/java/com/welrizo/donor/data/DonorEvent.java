/*
 * Calendar event of a donor, such as a donation or an analysis, with station, reminder and
 * contraindication details. It is built either empty with defaults or from a ParseObject, and
 * getParseObject writes the fields back into that same object, creating an "Events" object when
 * none is held. compareTo sorts events chronologically, and isSimpleEquals matches them loosely by
 * date, type and comment. The date helpers derive reminder times and, through REST_PERIODS_TABLE,
 * the date of the next allowed donation.
 */
package com.welrizo.donor.data;

import com.welrizo.donor.convert.ParseObject;
import com.welrizo.util.DateUtils;
import com.welrizo.util.ListUtils;
import com.welrizo.util.StringsUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class DonorEvent implements Cloneable, Serializable, Comparable<DonorEvent>
{
	private static final long serialVersionUID = 1904750156062027834L;

	public String id;
	public String title;
	public Calendar date;
	public DonorEventType eventType;
	public DonorEventDeliveryType deliveryType;
	public DonorReminder reminderType;
	public Boolean analysisResult;
	public Boolean finished;
	public String adress;
	public Integer stationNid;
	public String comment;
	public String yastationObjectId;
	/**
	 * The field is transient, so a deserialized event holds no object, and getParseObject then
	 * builds a new one instead of updating the original.
	 */
	private transient ParseObject parseEvent = null;
	public boolean isRecommended;
	public String stationName;
	public String componentTypeName;
	public String contraindicationReason;
	public Integer contraindicationDuration;
	protected String stationId;

	public DonorEvent()
	{
		super();
		id = "";
		title = "";
		date = Calendar.getInstance();
		eventType = DonorEventType.DEFAULT;
		deliveryType = DonorEventDeliveryType.DEFAULT;
		reminderType = DonorReminder.DEFAULT;
		analysisResult = false;
		finished = false;
		adress = "";
		stationNid = 0;
		comment = "";
		stationName = null;
		componentTypeName = null;
		isRecommended = false;
		contraindicationReason = "";
		contraindicationDuration = 0;
	}

	/**
	 * Keys missing from pEvent leave deliveryType, reminderType, analysisResult, finished, adress,
	 * stationName, componentTypeName, yastationObjectId and stationId null, unlike the empty
	 * constructor; only stationNid and the two contraindication fields get defaults first.
	 */
	public DonorEvent(final ParseObject pEvent)
	{
		super();
		stationNid = 0;
		contraindicationReason = "";
		contraindicationDuration = 0;
		// The source object is kept so that getParseObject updates it rather than creating
		// another.
		parseEvent = pEvent;
		id = pEvent.getObjectId();
		title = pEvent.getString("title");
		comment = pEvent.getString("comment");
		date = Calendar.getInstance();
		// Copying the millis into a fresh Calendar means later edits to date leave the Date from
		// pEvent untouched.
		date.setTimeInMillis(pEvent.getDate("date").getTime());
		eventType = DonorEventType.getById(pEvent.getInt("type"));
		if (pEvent.containsKey("delivery"))
		{
			deliveryType = DonorEventDeliveryType.getById(pEvent.getInt("delivery"));
		}
		if (pEvent.containsKey("notice"))
		{
			reminderType = DonorReminder.getById(pEvent.getInt("notice"));
		}
		if (pEvent.containsKey("analysisResult"))
		{
			analysisResult = pEvent.getBoolean("analysisResult");
		}
		if (pEvent.containsKey("finished"))
		{
			finished = pEvent.getBoolean("finished");
		}
		if (pEvent.containsKey("adress"))
		{
			adress = pEvent.getString("adress");
		}
		if (pEvent.containsKey("StationName"))
		{
			stationName = pEvent.getString("StationName");
		}
		if (pEvent.containsKey("ComponentTypeName"))
		{
			componentTypeName = pEvent.getString("ComponentTypeName");
		}
		if (pEvent.containsKey("station_nid"))
		{
			stationNid = pEvent.getInt("station_nid");
		}
		if (pEvent.containsKey("yastation_objectid"))
		{
			yastationObjectId = pEvent.getString("yastation_objectid");
		}
		if (pEvent.containsKey("contraindicationDuration"))
		{
			contraindicationDuration = pEvent.getInt("contraindicationDuration");
		}
		if (pEvent.containsKey("contraindicationReason"))
		{
			contraindicationReason = pEvent.getString("contraindicationReason");
		}
		if (pEvent.containsKey("station_id"))
		{
			stationId = pEvent.getString("station_id");
		}
		isRecommended = false;
	}


	/**
	 * A non-empty title wins. Otherwise ANALYSIS, DONOR_SATURDAY and HOLIDAY use the event type
	 * name, DONATION uses the delivery type name, and any other type gives null.
	 */
	public String getTitle()
	{
		if(StringsUtil.isNotEmpty(title))
			return title;
		switch(eventType)
		{
			case ANALYSIS:
			case DONOR_SATURDAY:
			case HOLIDAY:
				return eventType.getName();
			case DONATION:
				return deliveryType.getName();
			default:
				return null;
		}
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public Calendar getDate()
	{
		return date;
	}

	public void setDate(Calendar date)
	{
		this.date = date;
	}

	public DonorEventType getEventType()
	{
		return eventType;
	}

	public void setEventType(DonorEventType eventType)
	{
		this.eventType = eventType;
	}

	public DonorEventDeliveryType getDeliveryType()
	{
		return deliveryType;
	}

	public void setDeliveryType(DonorEventDeliveryType deliveryType)
	{
		this.deliveryType = deliveryType;
	}

	/**
	 * Never returns null: a missing reminder reads as NONE, and getNotificationTime relies on
	 * this.
	 */
	public DonorReminder getReminderType()
	{
		if (reminderType == null)
		{
			return DonorReminder.NONE;
		}
		return reminderType;
	}

	public void setReminderType(DonorReminder reminderType)
	{
		this.reminderType = reminderType;
	}

	public Boolean getAnalysisResult()
	{
		return analysisResult;
	}

	public void setAnalysisResult(Boolean analysisResult)
	{
		this.analysisResult = analysisResult;
	}

	public Boolean getFinished()
	{
		return finished;
	}

	public void setFinished(Boolean finished)
	{
		this.finished = finished;
	}

	public Integer getStationNid()
	{
		return stationNid;
	}

	public void setStationNid(Integer stationNid)
	{
		this.stationNid = stationNid;
	}

	public String getAdress()
	{
		return adress;
	}

	public void setAdress(String adress)
	{
		this.adress = adress;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public String getStationName() {
		return stationName;
	}

	public void setComponentTypeName(String componentTypeName) {
		this.componentTypeName = componentTypeName;
	}

	public String getComponentTypeName() {
		return componentTypeName;
	}

	public String getStationId() {
		return stationId;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	public String getComment()
	{
		return comment;
	}

	public void setComment(String comment)
	{
		this.comment = comment;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getYastationObjectId()
	{
		return yastationObjectId;
	}

	public void setYastationObjectId(String yastationObjectId)
	{
		this.yastationObjectId = yastationObjectId;
	}

	/**
	 * True only for an unfinished DONATION whose date has already passed.
	 */
	public boolean isCanFinish()
	{
		return getEventType().equals(DonorEventType.DONATION) && !getFinished() && getDate().before(Calendar.getInstance());
	}

	public boolean isBefore()
	{
		return getDate().before(Calendar.getInstance());
	}

	/**
	 * Reuses the held object so it keeps its id, and writes a null title, comment or adress as an
	 * empty string. Nullable fields such as delivery or notice are written only when set, so a
	 * null leaves whatever value the reused object already held. By contrast, a null
	 * yastation_objectid, a zero contraindicationDuration and an empty contraindicationReason are
	 * removed, so clearing them here also clears them in the object.
	 */
	public ParseObject getParseObject()
	{
		if (parseEvent == null)
		{
			parseEvent = new ParseObject("Events");
		}
		parseEvent.put("title", title == null ? "" : title);
		parseEvent.put("comment", comment == null ? "" : comment);
		parseEvent.put("date", date.getTime());
		parseEvent.put("type", eventType.getId());
		if (deliveryType != null)
		{
			parseEvent.put("delivery", deliveryType.getId());
		}
		if (reminderType != null)
		{
			parseEvent.put("notice", reminderType.getId());
		}
		if (analysisResult != null)
		{
			parseEvent.put("analysisResult", analysisResult);
		}
		if (finished != null)
		{
			parseEvent.put("finished", finished);
		}
		parseEvent.put("adress", adress == null ? "" : adress);
		if (stationNid != null)
		{
			parseEvent.put("station_nid", stationNid);
		}
		if (stationName != null) {
			parseEvent.put("StationName", stationName);
		}

		if (componentTypeName != null) {
			parseEvent.put("ComponentTypeName", componentTypeName);
		}
		if (yastationObjectId != null)
		{
			parseEvent.put("yastation_objectid", yastationObjectId);
		} else {
			parseEvent.remove("yastation_objectid");
		}
		if (contraindicationDuration != 0) {
			parseEvent.put("contraindicationDuration", contraindicationDuration);
		} else {
			try {
				parseEvent.remove("contraindicationDuration");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if (!contraindicationReason.equals("")) {
			parseEvent.put("contraindicationReason", contraindicationReason);
		} else {
			try {
				parseEvent.remove("contraindicationReason");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if (stationId != null) {
			parseEvent.put("station_id", stationId);
		}
		return parseEvent;
	}

	/**
	 * Returns null rather than an empty list when ListUtils.isNotEmpty rejects the input;
	 * otherwise it wraps each element, keeping the input order.
	 */
	public static List<DonorEvent> transform(List<ParseObject> result)
	{
		List<DonorEvent> events = null;
		if(ListUtils.isNotEmpty(result))
		{
			events = new LinkedList<DonorEvent>();
			for(ParseObject parseEvent: result)
			{
				events.add(new DonorEvent(parseEvent));
			}
		}
		return events;
	}

	/**
	 * Sorts chronologically; both events need a non-null date.
	 */
	@Override public int compareTo(final DonorEvent another)
	{
		return getDate().compareTo(another.getDate());
	}

	/**
	 * Object.clone makes a shallow copy: the clone shares the same Calendar, ParseObject and other
	 * references, so changing the clone's date in place also moves the original's.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	/**
	 * Matches on date through DateUtils, on event type and on comment. If that check throws, as it
	 * does when this event's comment is null, the error is logged and the check is retried on date
	 * and type alone. A plain false from the first check is returned without the fallback.
	 */
	public boolean isSimpleEquals(final DonorEvent other)
	{
		if (other == null)
		{
			return false;
		}
		try
		{
			return DateUtils.isCalendarsEquals(getDate(), other.getDate()) && eventType.equals(other.getEventType()) && getComment().equals(other.getComment());
		}
		catch (Exception tr)
		{
			tr.printStackTrace();
		}
		try
		{
			return DateUtils.isCalendarsEquals(getDate(), other.getDate()) && eventType.equals(other.getEventType());
		}
		catch (Exception tr)
		{
			tr.printStackTrace();
		}
		return false;
	}

	/**
	 * Event date minus the reminder lead time: a reminder whose getMinutes() is 60 on an event at
	 * 10:00 gives 09:00. The null check always passes because getReminderType substitutes NONE.
	 */
	public Calendar getNotificationTime()
	{
		Calendar result = Calendar.getInstance();
		if (getReminderType() != null)
		{
			result.setTimeInMillis(getDate().getTimeInMillis() - getReminderType().getMinutes() * 60 * 1000);
		}
		return result;
	}

	/**
	 * Five days after the event, that is 5*24*60*60*1000 = 432,000,000 ms. The value is added as
	 * fixed milliseconds, not calendar days, so across a daylight-saving change the clock time
	 * shifts by an hour.
	 */
	public Calendar getAnalisysNotificationTime()
	{
		Calendar result = Calendar.getInstance();
		result.setTimeInMillis(getDate().getTimeInMillis() + ((long)((long)5*24*60*60*1000)));
		return result;
	}

	public Integer getContraindicationDuration() {
		return contraindicationDuration;
	}

	public void setContraindicationDuration(Integer contraindicationDuration) {
		this.contraindicationDuration = contraindicationDuration;
	}

	public String getContraindicationReason() {
		return contraindicationReason;
	}

	public void setContraindicationReason(String contraindicationReason) {
		this.contraindicationReason = contraindicationReason;
	}

	@Override
	public String toString() {
		return "DonorEvent{" +
				"id='" + id + '\'' +
				", title='" + title + '\'' +
				", date=" + date +
				", eventType=" + eventType +
				", deliveryType=" + deliveryType +
				", reminderType=" + reminderType +
				", analysisResult=" + analysisResult +
				", finished=" + finished +
				", adress='" + adress + '\'' +
				", stationNid=" + stationNid +
				", comment='" + comment + '\'' +
				", yastationObjectId='" + yastationObjectId + '\'' +
				", isRecommended=" + isRecommended +
				", stationName='" + stationName + '\'' +
				", componentTypeName='" + componentTypeName + '\'' +
				", contraindicationReason='" + contraindicationReason + '\'' +
				", contraindicationDuration=" + contraindicationDuration +
				", stationId='" + stationId + '\'' +
				'}';
	}

	/**
	 * Rest days between donations. The row index is the current delivery type id minus 1 and the
	 * column index is the next type id minus 1, so ids must lie in 1..5. For current id 1 and next
	 * id 2, the entry at row 0, column 1 gives 30 days.
	 */
	static int[][] REST_PERIODS_TABLE = new int[][] {
			new int[] {60, 30, 30, 30, 30},
			new int[] {14, 14, 14, 14, 14},
			new int[] {14, 14, 14, 14, 14},
			new int[] {180, 180, 180, 180, 180},
			new int[] {30, 30, 30, 30, 30},
	};

	/**
	 * Returns the donation date plus the table's rest days, or null when either delivery id is -1;
	 * any other id outside 1..5 throws ArrayIndexOutOfBoundsException. For example, a donation on
	 * day 1 with current id 4 gives a date 180 days later for any next id.
	 */
	public Date getFinishDisableDate(DonorEventDeliveryType newType) {
		Date result = null;
		Date donationDate = this.getDate().getTime();
		int currentType = this.getDeliveryType().getId();
		int futureType = newType.getId();

		if((currentType != -1) && (futureType != -1)) {
			int restDaysCount = REST_PERIODS_TABLE[currentType - 1][futureType - 1];

			Calendar gregDonationDate = Calendar.getInstance();
			gregDonationDate.setTime(donationDate);

			gregDonationDate.add(Calendar.DATE, restDaysCount);
			result = gregDonationDate.getTime();
		}

		return result;
	}

}
