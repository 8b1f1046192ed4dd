/*
 * Models one weekly on-duty window: start and end times, the day numbers it applies to and an
 * enabled flag. It is built from fields, from a Parcel via a Bundle, or by parsing the text form
 * shown above regex, which toString writes back. Ordering is by start time only.
 */
package com.obreria.www.models.dutytime;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class DutyTime implements Parcelable,Comparable<DutyTime> {
	public int timeonHour = 0;
	public int timeonMin = 0;
	/**
	 * The defaults cover a whole day, 00:00 to 24:00; DutyTimeGroup may push the hours past 24
	 * when it shifts a copy onto a later day.
	 */
	public int timeoffHour = 24;
	public int timeoffMin = 0;
	public int[] timeGroupNum;
	public boolean isEnable = false;
	// format: "hh:mm-hh:mm|1,2,3,4,5,6,7|true"
	public static String regex = "[0-9][0-9]:[0-9][0-9]\\-[0-9][0-9]:[0-9][0-9]\\|([0-7],?)*\\|(true|false)$";

	public DutyTime(int timeonHour, int timeonMin, int timeoffHour,
			int timeoffMin, int[] timeGroupNum, boolean isEnable) {
		super();
		this.timeonHour = timeonHour;
		this.timeonMin = timeonMin;
		this.timeoffHour = timeoffHour;
		this.timeoffMin = timeoffMin;
		this.timeGroupNum = timeGroupNum;
		this.isEnable = isEnable;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		// Fields go into a Bundle under their own names, and the private Parcel constructor reads
		// back the same keys, so a renamed key must change in both places.
		Bundle mBundle = new Bundle();
		mBundle.putInt("timeonHour", timeonHour);
		mBundle.putInt("timeonMin", timeonMin);
		mBundle.putInt("timeoffHour", timeoffHour);
		mBundle.putInt("timeoffMin", timeoffMin);

		mBundle.putIntArray("timeGroupNum", timeGroupNum);
		mBundle.putBoolean("isEnable", isEnable);
		dest.writeBundle(mBundle);
	}

	public static final Parcelable.Creator<DutyTime> CREATOR = new Parcelable.Creator<DutyTime>() {
		public DutyTime createFromParcel(Parcel in) {
			return new DutyTime(in);
		}

		public DutyTime[] newArray(int size) {
			return new DutyTime[size];
		}
	};

	private DutyTime(Parcel source) {
		Bundle mBundle = source.readBundle();
		timeonHour = mBundle.getInt("timeonHour");
		timeonMin = mBundle.getInt("timeonMin");
		timeoffHour = mBundle.getInt("timeoffHour");
		timeoffMin = mBundle.getInt("timeoffMin");
		timeGroupNum = mBundle.getIntArray("timeGroupNum");
		isEnable = mBundle.getBoolean("isEnable");
	}

	/**
	 * Expects text matching regex; other input can fail on array indexing or in Integer.parseInt.
	 */
	public DutyTime(String str) {
		String[] dataArray = str.split("\\|");

		String dateTime = dataArray[0];
		String[] date = dateTime.split("-");
		String[] timeon = date[0].split(":");
		timeonHour = Integer.parseInt(timeon[0]);
		timeonMin = Integer.parseInt(timeon[1]);
		String[] timeoff = date[1].split(":");
		timeoffHour = Integer.parseInt(timeoff[0]);
		timeoffMin = Integer.parseInt(timeoff[1]);

		// With no days, as in "08:00-17:00||true", the split still yields an empty middle piece,
		// which gives a zero-length array.
		if (dataArray[1].equals("")) {
			timeGroupNum = new int[0];
		} else {
			String[] daygroup = dataArray[1].split(",");
			timeGroupNum = new int[daygroup.length];
			for (int i = 0; i < daygroup.length; i++) {
				timeGroupNum[i] = Integer.parseInt(daygroup[i]);
			}
		}
		isEnable = Boolean.parseBoolean(dataArray[2]);
	}

	public String getDarTime() {
		return String.format("%02d:%02d-%02d:%02d", timeonHour,
				timeonMin, timeoffHour, timeoffMin);
	}

	public int[] getRuleArray() {
		return timeGroupNum;
	}

	public String getRule() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < timeGroupNum.length; i++) {
			sb.append(timeGroupNum[i]);
			if (i != timeGroupNum.length - 1)
				sb.append(",");
		}
		return sb.toString();
	}

	public String getEnable() {
		return String.valueOf(isEnable);
	}

	public String toString() {
		return this.getDarTime() + "|" + this.getRule() + "|" + this.getEnable();
	}

	@Override
	public int compareTo(DutyTime another) {
		// This is the difference between the start times in minutes since midnight. For example,
		// 08:30 against 09:00 gives 510 - 540 = -30.
		return timeonHour*60+timeonMin-another.timeonHour*60-another.timeonMin;
	}
	

}
