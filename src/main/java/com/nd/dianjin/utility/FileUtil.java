/*
 * Resolves SDK folders and files. searchFile picks the dianjin folder on mounted external storage,
 * or else the parent of the app's files folder, then adds the name and creates the folder path.
 * The download and cache helpers build on it.
 */
package com.nd.dianjin.utility;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * SDK 的文件夹：有 SD 卡时在 SD 卡的 dianjin 目录下，否则在应用自己的目录下。
 * "/files/" 放下载的安装包，"/cache/" 放图标缓存。
 */
public class FileUtil {

    public static File searchFile(String name, Context context) {
        File root;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = new File(Environment.getExternalStorageDirectory(), "dianjin");
        } else {
            root = context.getFilesDir().getParentFile();
        }
        File dir = new File(root, name);
        // The result of mkdirs is ignored, so the folder is returned whether or not it could be
        // created.
        dir.mkdirs();
        return dir;
    }

    /** 删除以前下载的安装包 */
    public static void deleteDownLoadFile(Context context) {
        File[] files = searchFile("/files/", context).listFiles();
        // listFiles returns null when the path is not a readable directory.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().endsWith(".apk")) {
                file.delete();
            }
        }
    }

    public static File getFileFromCache(Context context, String filename) {
        if (filename == null) {
            return null;
        }
        return new File(searchFile("/cache/", context), filename);
    }

    /** 新建缓存文件，下载的内容随后写入其中 */
    public static File addFileToCache(Context context, String filename) {
        File file = getFileFromCache(context, filename);
        try {
            // createNewFile leaves an existing file as it is, so adding the same name again keeps
            // its old content.
            file.createNewFile();
        } catch (IOException e) {
            LogUtil.e("FileUtil", "addFileToCache " + e.toString());
        }
        return file;
    }
}
