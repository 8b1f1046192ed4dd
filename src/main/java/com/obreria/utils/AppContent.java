package com.obreria.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppContent {

	private static AppContent instance;
	private static SharedPreferences sp = null;
	/**
	 * sp写入器
	 */
	private static SharedPreferences.Editor editor = null;

	private final static String RECEIVER = "receiver";
	private final static String INSTALL = "install";

	private AppContent() {
	}

	/**
	 * 单例，供外界获取实例
	 *
	 * @param context 上下文信息
	 * @return AppContent实例
	 */
	public static AppContent getInstance(Context context) {
		if (instance == null) {
			instance = new AppContent();
			sp = context.getSharedPreferences(RECEIVER, Context.MODE_PRIVATE);
			editor = sp.edit();
		}
		return instance;
	}

	public boolean getInstall() {
		return sp.getBoolean(INSTALL, false);
	}

	public void setInstall(boolean b) {
		if (!getInstall()) {
			editor.putBoolean(INSTALL, b);
			editor.apply();
		}
	}
}
