/*
 * Stores the weekly schedule in the plans table of the app-private SQLite database Plan.db, one
 * row per weekday and step. The constructor opens or creates the database, initTable creates the
 * table if absent, and initData seeds it with unused slots when it is empty.
 * BootTimerUtil.initData calls these in that order before reading each day with getPlans.
 * changePlan writes a slot back by week and step, while changeIsUse and changeTime address a
 * single row by id.
 */
package com.obreria.receiver.plan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PlanSqlUtil {
    Context mContext;
    SQLiteDatabase db;
    private static final String TAG = "PlanSqlUtil";

    public PlanSqlUtil(Context context) {
        mContext = context;
        db = mContext.openOrCreateDatabase("Plan.db", Context.MODE_PRIVATE, null);
    }

    //数据表创建
    public void initTable() {
        //创建数据表plans
        String createTable = "create table if not exists plans(" +
                "id integer primary key autoincrement," +
                "week integer," +
                "step integer," +
                "isUse integer," +
                "shutHour integer," +
                "shutMinute integer," +
                "bootHour integer," +
                "bootMinute integer)";
        db.execSQL(createTable);
    }

    //日程 数据创建
    public void initData() {
        // Only checks whether any row exists, so seeding happens just on an empty table and a
        // later change of MAX_STEP adds or drops no rows. With MAX_STEP 5 the seed is 7 × 5 = 35
        // rows, all unused with times 00:00.
        Cursor cursor = db.query("plans", new String[]{"id"}, null, null, null, null, null, null);
        if (!cursor.moveToFirst()) {
            //向数据表中添加内容
            for (int w = 0; w < 7; w++) {
                for (int s = 0; s < BootTimerUtil.MAX_STEP; s++) {
                    Plan plan = new Plan();
                    plan.setStep(s);
                    plan.setUse(false);
                    plan.setWeek(w);
                    plan.setShutHour(0);
                    plan.setShutMinute(0);
                    plan.setBootHour(0);
                    plan.setBootMinute(0);
                    addPlan(plan);
                }
            }
        }
        cursor.close();
    }

    //日程 数据添加
    public void addPlan(Plan plan) {
        ContentValues values = new ContentValues();
        values.put("week", plan.getWeek());
        values.put("step", plan.getStep());
        // getPlans reads this column as in use only when it equals 1.
        values.put("isUse", plan.isUse());
        values.put("shutHour", plan.getShutHour());
        values.put("shutMinute", plan.getShutMinute());
        values.put("bootHour", plan.getBootHour());
        values.put("bootMinute", plan.getBootMinute());
        db.insert("plans", null, values);
    }

    //日程 数据内容获取
    public List<Plan> getPlans(int week) {
        List<Plan> lists = new ArrayList<>();
        //查询plans中指定week的日程
        Cursor cursor = db.query("plans", new String[]{"id", "step", "isUse", "shutHour", "shutMinute", "bootHour", "bootMinute"},
                "week=?", new String[]{""+week}, null, null, null, null);
        //遍历cursor获取指定week的日程
        if (cursor.moveToFirst()) {
            // No order is given to the query, so list position follows the order SQLite returns
            // rows, and BootTimerUtil uses that position as the step index.
            do {
                Plan plan = new Plan();
                plan.setId(cursor.getInt(0));
                plan.setWeek(week);
                plan.setStep(cursor.getInt(1));
                plan.setUse(cursor.getInt(2)==1);
                plan.setShutHour(cursor.getInt(3));
                plan.setShutMinute(cursor.getInt(4));
                plan.setBootHour(cursor.getInt(5));
                plan.setBootMinute(cursor.getInt(6));
                // Keeps at most six slots per day; further rows for the same week are read but
                // dropped.
                if (lists.size()<6){
                    lists.add(plan);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return lists;
    }

    //日程 数据内容清除
    public void resetAllPlan() {
        // Removes every row, and initData reseeds on its next call. Lists already loaded in
        // BootTimerUtil keep their old objects until BootTimerUtil.initData runs again.
        db.delete("plans", null, null);
    }

    //日程 数据内容更新
    public void changePlan(Plan plan){
        // The update matches by week and step rather than id, so a Plan without an id still finds
        // its row. If several rows share week and step, all of them change.
        int week = plan.week;
        int step = plan.step;
        Log.i(TAG, "changePlan week:"+week+" | step:"+step);
        ContentValues values = new ContentValues();
        values.put("isUse",plan.isUse?1:0);
        values.put("shutHour",plan.getShutHour());
        values.put("shutMinute",plan.getShutMinute());
        values.put("bootHour",plan.getBootHour());
        values.put("bootMinute",plan.getBootMinute());
        db.update("plans", values, "week=? AND step=?",new String[]{""+week,""+step});
    }

    public void changeIsUse(int id, boolean isUsed){
        Log.i(TAG, "sql-changeIsUse - id:"+id);
        ContentValues values = new ContentValues();
        values.put("isUse",isUsed?1:0);
        // An id with no matching row changes nothing.
        db.update("plans", values, "id=?",new String[]{""+id});
    }

    public void changeTime(int id, int hour, int minute, boolean isOn){
        Log.i(TAG, "sql-changeTime - id:"+id+" | hour:"+hour+" | minute:"+minute+" | isBoot:"+isOn);
        ContentValues values = new ContentValues();
        // isOn picks the column pair: true writes the boot columns, false the shut columns, and
        // the other pair is left as stored.
        if (isOn){
            values.put("bootHour",hour);
            values.put("bootMinute",minute);
        }else {
            values.put("shutHour",hour);
            values.put("shutMinute",minute);
        }
        db.update("plans", values, "id=?",new String[]{""+id});
    }
}
