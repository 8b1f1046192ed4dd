package com.obreria.utils;

/**
 * 该类定义本应用程序涉及的广播常量
 */
public class BroadcastConsts {

    /**
     * 重启的广播Action
     */
    public static final String action_reboot = "qihang.intent.action.REBOOT";
    /**
     * 关闭系统的广播Action
     */
    public static final String action_shutdown = "qihang.intent.action.SHUTDOWN";
    /**
     * 设置时间的广播Action
     */
    public static final String action_set_time = "qihang.intent.action.SET_TIME";
    /**
     * 设置电源启停时间的广播Action
     */
    public static final String action_set_power = "qihang.intent.action.POWER";
    /**
     * （透传）安装给定路径apk的广播Action
     */
    public static final String action_install_apk = "qihang.intent.action.INSTALL_APK";
    /**
     * 启停心跳的广播Action
     */
    public static final String action_timeonline = "qihang.intent.action.TIMEONLINE";
    /**
     * 启动播放器的广播Action
     */
    public static final String action_startup_player = "qihang.intent.action.STARTUP_PLAYER";
    /**
     * toast提示
     */
    public static final String action_toast = "qihang.intent.action.TOAST";

    /**
     * 刷新电源时间的广播action
     */
    public static final String action_refresh_power = "qihang.intent.action.REFRESH_POWER";

    /**
     * 开机启动的接收的广播事件
     */
    public static final String action_boot = "android.intent.action.BOOT_COMPLETED";

    /**
     * 设置时间的广播附带的信息key
     */
    public static final String TIME_ARRAY = "time_array";
    public static final String MESSAGE = "message";

    /**
     * 安装apk的广播key
     */
    public static final String APK_FULL_PATH = "apk_full_path";
    /**
     * 设置电源启停时间的广播key
     */
    public static final String POWER_STRING = "power_string";
    /**
     * 是否启用设置权限
     */
    public static final String POWERENABLE_STRING = "powerable_string";

}
