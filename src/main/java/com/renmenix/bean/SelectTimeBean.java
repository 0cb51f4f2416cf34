package com.renmenix.bean;

/**
 * One cell of the day picker: a day of a month (type 1) or a blank cell (type 99). dayForWeek is
 * the day of the week, that is the blank cells before it in a week row; first marks the 1st of a
 * month, which shows the month; today marks today.
 */
public class SelectTimeBean {

	private String day;
	private String month;
	private int dayForWeek;
	private boolean first;
	private int type;
	private boolean today;

	public SelectTimeBean(String day, String month, int dayForWeek, boolean first, int type) {
		this(day, month, dayForWeek, first, type, false);
	}

	public SelectTimeBean(String day, String month, int dayForWeek, boolean first, int type, boolean today) {
		this.day = day;
		this.month = month;
		this.dayForWeek = dayForWeek;
		this.first = first;
		this.type = type;
		this.today = today;
	}

	public String getDay() {
		return day;
	}

	public String getMonth() {
		return month;
	}

	public int getDayForWeek() {
		return dayForWeek;
	}

	public boolean isFirst() {
		return first;
	}

	public int getType() {
		return type;
	}

	public boolean isToday() {
		return today;
	}

	/**
	 * The picked day as "MM-dd", the form of {@link TimeBean#getDate()}; the picker puts the year
	 * in front.
	 */
	public String getDate() {
		return month + "-" + day;
	}

}
