/*
 * Declares static calls for installing, validating, checking and deleting system upgrade packages,
 * but each body unconditionally throws RuntimeException, so none returns normally and
 * installPackage's declared IOException never arises from its own code.
 */
package com.selnolix.android.tv.system;

import android.content.Context;

import java.io.File;
import java.io.IOException;

@SuppressWarnings("unused")
public class KKRecoverySystem {
    /**
     * <p>方法说明：安装升级文件</p>
     */
    public static void installPackage(Context context, File file) throws IOException {
        // RuntimeException is unchecked, so callers compile without catching it.
        throw new RuntimeException("stub");
    }

    /**
     * <p>方法说明：对升级包的有效性进行验证</p>
     */
    public static boolean checkSystemPackageValidity(String packagePath) {
        throw new RuntimeException("stub");
    }

    /**
     * <p>方法说明：判断系统是否正在执行升级</p>
     */
    public static boolean getUpgradeStatus() {
        throw new RuntimeException("stub");
    }

    /**
     * <p>方法说明：删除升级包</p>
     */
    public static void deletePackage() {
        throw new RuntimeException("stub");
    }
}
