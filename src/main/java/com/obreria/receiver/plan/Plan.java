/*
 * Holds one schedule slot: its row id, its weekday from 0 to 6, its step within that day, whether
 * it is in use, and its shut and boot times as hour and minute. BootTimerUtil edits slots through
 * updatePlan, and PlanSqlUtil maps them to and from rows of the plans table.
 */
package com.obreria.receiver.plan;

public class Plan {
    /**
     * Set only when getPlans reads a row back; a Plan built for addPlan keeps 0 here.
     */
    int id;
    int step;
    int week;
    boolean isUse;
    int shutHour;
    int shutMinute;
    int bootHour;
    int bootMinute;

    /**
     * Sets every field except id, so changePlan still finds the row through week and step. Boot
     * values come before shut values in the arguments.
     */
    public void updatePlan(int step, int week, boolean isUse, int bHour, int bMin, int sHour, int sMin){
        setStep(step);
        setWeek(week);
        setUse(isUse);
        setBootHour(bHour);
        setBootMinute(bMin);

        setShutHour(sHour);
        setShutMinute(sMin);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public boolean isUse() {
        return isUse;
    }

    public void setUse(boolean use) {
        isUse = use;
    }

    public int getShutHour() {
        return shutHour;
    }

    public void setShutHour(int shutHour) {
        this.shutHour = shutHour;
    }

    public int getShutMinute() {
        return shutMinute;
    }

    public void setShutMinute(int shutMinute) {
        this.shutMinute = shutMinute;
    }

    public int getBootHour() {
        return bootHour;
    }

    public void setBootHour(int bootHour) {
        this.bootHour = bootHour;
    }

    public int getBootMinute() {
        return bootMinute;
    }

    public void setBootMinute(int bootMinute) {
        this.bootMinute = bootMinute;
    }
}
