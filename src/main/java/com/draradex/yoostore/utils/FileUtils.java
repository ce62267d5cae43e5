/*
 * Checks for, creates and writes files on local storage. saveBitmap and createOrExistsFile first
 * ensure the parent directory exists by the same mkdirs check, then touch the file. Failures
 * return false, and I/O failures are logged as warnings instead of being thrown.
 */
package com.draradex.yoostore.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    /**
     * 判断文件是否存在;null or empty path gives false
     */
    public static boolean isFileExists(String filePath) {
        // A blank or whitespace-only path gives false without touching the disk; the File itself
        // is built from the untrimmed path.
        return filePath != null && filePath.trim().length() > 0 && new File(filePath).exists();
    }

    /**
     * 把图片以 PNG 格式保存到 filePath,已有的文件被覆盖;父目录不存在时先创建
     *
     * @return 保存成功返回 true
     */
    public static boolean saveBitmap(Bitmap bitmap, String filePath) {
        // A recycled bitmap cannot be compressed, so it is rejected before any file is opened.
        if (bitmap == null || bitmap.isRecycled() || filePath == null || filePath.length() == 0) {
            return false;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        // If mkdirs fails, isDirectory is checked again so that a directory created meanwhile by
        // another caller still counts as success; a parent that exists as a plain file gives
        // false.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs() && !parent.isDirectory()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The compress result is the return value; opening the stream has already truncated
            // any existing file, so a false result can leave it empty or partly written.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            Log.w(TAG, "saveBitmap failed: " + filePath + " " + e.getMessage());
            return false;
        } finally {
            // Closes the stream on every path, including failures.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * 判断文件是否存在,不存在则创建它和它的父目录
     *
     * @return 文件已存在或创建成功返回 true;路径是目录或无法创建返回 false
     */
    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        // An existing directory at this path gives false; an existing file gives true and is left
        // unchanged.
        if (file.exists()) {
            return file.isFile();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs() && !parent.isDirectory()) {
            return false;
        }
        try {
            // createNewFile returns false if the file appeared after the exists check above.
            return file.createNewFile();
        } catch (IOException e) {
            Log.w(TAG, "createOrExistsFile failed: " + file + " " + e.getMessage());
            return false;
        }
    }
}
