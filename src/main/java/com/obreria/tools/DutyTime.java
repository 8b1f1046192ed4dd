/*
 * Holds a weekly window as minutes since Sunday 00:00, with on inclusive and off exclusive. The
 * static toString prints such a count as weekday plus HH:mm, e.g. 1860 gives MON 07:00.
 */
package com.obreria.tools;

public class DutyTime {

	public static final int WEEK = 7 * 24 * 60;
	public static final int DAY = 24 * 60;
	public static final int HOUR = 60;
	
	/** 开始时间,包含在意义时间内 */
	public int on = 0;
	/** 结束时间，不包含在意义时间内 */
	public int off = 0;
	
	@Override
	public String toString() {
		String str = "";
		str += toString(on);
		str += " - ";
		str += toString(off);
		
		return str;
	}
	
	public static String toString(final int time) {
		final String[] week = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
		
		int d = time / DAY;
		int s = time % DAY;
		int h = s / HOUR;
		int m = s % HOUR;
		
		return String.format("%s %02d:%02d", week[d], h, m);
	}
	
	
	
}
