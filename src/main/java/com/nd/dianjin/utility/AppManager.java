/*
 * Tells whether a package is installed by checking a static cache of installed package names. The
 * cache is filled on first use and refilled by judgeAdListInstallState.
 */
package com.nd.dianjin.utility;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 判断推荐的应用是否已经安装；已装应用的包名缓存在 packageList 中，置为 null 后重新读取。
 */
public class AppManager {

    public static List<String> packageList;

    public static boolean isAppInstalled(Context context, String packageName) {
        if (packageList == null) {
            judgeAdListInstallState(context);
        }
        return packageList.contains(packageName);
    }

    /** 重新读取已安装的应用，列表中各应用的安装状态以此为准 */
    public static void judgeAdListInstallState(Context context) {
        List<String> list = new ArrayList<String>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            list.add(info.packageName);
        }
        // The list is fully built before it is assigned, so readers never see a half-filled cache.
        packageList = list;
    }
}
