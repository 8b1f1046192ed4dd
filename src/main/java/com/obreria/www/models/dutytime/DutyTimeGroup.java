/*
 * Holds DutyTime windows and finds the next on-duty span from a given moment across one week.
 * Strings are filtered by DutyTime.regex, parsed and sorted by start time. getDutyTime walks seven
 * days from today and takes the first enabled window not yet ended. It merges in windows that
 * start within ten minutes of its end, then passes that span and the next window to
 * DutyTimeHelper.getDutyTime. A list must be set before getDutyTime or remove.
 */
package com.obreria.www.models.dutytime;

import com.obreria.receiver.tools.DutyTimeHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class DutyTimeGroup {
	private ArrayList<DutyTime> DutyTimeList;

	public ArrayList<String> getStringList() {
		ArrayList<String> slist = new ArrayList<String>();
		for (DutyTime daritem : DutyTimeList) {
			slist.add(daritem.toString());
		}
		return  slist;
	}

	public boolean isEmpty(){
		if(DutyTimeList==null||DutyTimeList.size()==0){
			return true;
		}
		return false;
	}
	public void setList(ArrayList<String> list) {
		DutyTimeList = toDutyTimeList(list);
	}

	public ArrayList<DutyTime> getDutyTimeList() {
		return DutyTimeList;
	}

	public void setDutyTimeList(ArrayList<DutyTime> dutyTimeList) {
		DutyTimeList = dutyTimeList;
	}

	private ArrayList<DutyTime> toDutyTimeList(ArrayList<String> dartimeStrList) {
		ArrayList<DutyTime> dartimeList = new ArrayList<DutyTime>();
		for (String mstr : dartimeStrList) {
			// Non-matching strings are skipped instead of failing the whole list.
			if(mstr.matches(DutyTime.regex)){
				DutyTime dar = new DutyTime(mstr);
				dartimeList.add(dar);
			}
		}
		Collections.sort(dartimeList);	
		return dartimeList;

	}
	public void remove(DutyTime dt){
		DutyTimeList.remove(dt);
	}
	private boolean isTheDateTime(DutyTime dt, int theday) {
		boolean isExist = false;
		int[] rule = dt.timeGroupNum;
		for (int rt : rule) {
			if (rt == theday && dt.isEnable) {
				isExist = true;
			}
		}
		return isExist;
	}
	
	/**
	 * An end of 24:00 rolls over to the next midnight in a lenient Calendar, so such a window
	 * never counts as ended that day.
	 */
	private boolean isDutyTime(DutyTime dt,Calendar currentTime){
		Calendar time = (Calendar)currentTime.clone();
		time.set(Calendar.HOUR_OF_DAY, dt.timeoffHour);
		time.set(Calendar.MINUTE, dt.timeoffMin);
		return currentTime.before(time);
	}
	
	/**
	 * hr24 is nextdt's day offset, which matches the offset already added to thedt. For example,
	 * thedt ends at 17:00 (1020) and nextdt runs 17:05-20:00, so the gap is 5 and thedt is changed
	 * in place to end at 20:00.
	 */
	private DutyTime linkDutyTime(DutyTime thedt,DutyTime nextdt,int hr24){
		int theOffTime = thedt.timeoffHour*60+thedt.timeoffMin;
		int nextOnTime = nextdt.timeonHour*60+nextdt.timeonMin+hr24*24*60;
		int gap = nextOnTime-theOffTime;
		
		if(gap<=10){//10 min as the boundary
			int theOffTimeNext = nextdt.timeoffHour*60+nextdt.timeoffMin+hr24*24*60;
			if(theOffTimeNext>theOffTime){
				thedt.timeoffHour = theOffTimeNext/60;
				thedt.timeoffMin = theOffTimeNext%60;
				return thedt;	
			}else{
				return thedt;	
			}
		}else{//return null mean not need to link
			return null;	
		}
				
	}
	
	public DutyTimeHelper.SMDTDutyTime getDutyTime(Calendar currentTime) {
		// Calendar counts Sunday as 1, so this gives Monday 1 through Sunday 7.
		int currentDay = currentTime.get(Calendar.DAY_OF_WEEK) - 1;
		if (currentDay == 0) {
			currentDay = 7;
		}
		int dateNow = currentDay;
		int rangeDays = 7;
		DutyTime startDT = null, endDT = null;
		Collections.sort(DutyTimeList);
		for (int i=0;i<rangeDays;i++) {
			for(int j=0;j<DutyTimeList.size();j++){
				DutyTime item = DutyTimeList.get(j);
				if (isTheDateTime(item, dateNow)) {//DutyTime is in the DateTime
					// Today's windows count only if they have not ended yet. Copies are shifted by
					// i*24 hours to keep times comparable across days.
					if (startDT == null && (isDutyTime(item,currentTime)||dateNow != currentDay)) {
						startDT = new DutyTime(item.toString());
						startDT.timeonHour +=  i*24;
						startDT.timeoffHour +=  i*24;
					}else if(startDT != null){
						DutyTime dt = linkDutyTime(startDT,item,i);
						if (dt == null) {
							endDT =  new DutyTime(item.toString());
							endDT.timeonHour +=  i*24;
							endDT.timeoffHour +=  i*24;
							return DutyTimeHelper.getDutyTime(startDT, endDT,
									currentTime);
						} else {
							startDT = dt;
						}
					}
				}
				// If no separate next window is found, the end becomes the start window one week
				// later.
				if(i==6 && startDT != null){//the last round to make null become 24*7
					endDT =  new DutyTime(startDT.toString());
					endDT.timeonHour +=  (i+1)*24;
					endDT.timeoffHour +=  (i+1)*24;					
				}	
			}
			dateNow++;
			if(dateNow==8)
				dateNow=1;
		}
		return DutyTimeHelper.getDutyTime(startDT, endDT,
				currentTime);
	}
}
