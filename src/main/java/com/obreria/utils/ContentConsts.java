package com.obreria.utils;

import android.content.Context;

public class ContentConsts {

    /**
     * 获取设备ID的标识符
     */
    public static final String GET_DEVICE_ID = "getDeviceId";
    /**
     * 获取工作的路径
     */
    public static final String GET_WORK_DIRECTORY = "getWorkDirectory";
    /**
     * 判断可用存储空间是否少于60%
     */
    public static final String SHOULD_CLEAN = "shouldClean";
    /**
     * 截屏
     */
    public static final String SCREENSHOT = "screenshot";

    /**
     * 设置时间
     */
    public static final String SET_DATE_TIME = "setDateTime";

    /**
     * 操作结果
     */
    public static final String RESULT = "result";
    public static final String RESULT_NAME = "name";
    public static final String RESULT_PATH = "path";

    /**
     * 取存储设备路径：第一个可移除属性与参数一致的存储设备路径
     */
    public static String getStoragePath(Context context, boolean isRemovable) {
        return QHHandler.getHandler().getStoragePath(context, isRemovable);
    }
}
