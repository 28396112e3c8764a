/*
 * Measures, empties and size-formats on-disk files and folders. getFolderSize and delete both walk
 * the folder tree recursively.
 */
package com.quanolio.video.common;

import java.io.File;
import java.text.DecimalFormat;

public class FileCacheUtil {
    /** bytes in the file or folder tree, 0 for null */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        // listFiles gives null for an unreadable folder, which then counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += getFolderSize(child);
        }
        return size;
    }

    /** deletes what the folder holds (the folder itself stays) */
    public static void delete(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            // Children are emptied before their own delete because File.delete fails on a
            // non-empty folder.
            delete(child);
            child.delete();
        }
    }

    /** "0.0B", "12.50KB", "3.20MB", "1.05GB" */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (size == 0) return "0.0B";
        // Byte counts also print with two decimals; for example, 500 gives 500.00B.
        if (size < 1024) return df.format((double) size) + "B";
        if (size < 1024 * 1024) return df.format(size / 1024.0) + "KB";
        // 1024*1024*1024 still fits in an int, so the comparison is exact. For example, 5,500,000
        // bytes lands here and formats as 5.25MB.
        if (size < 1024 * 1024 * 1024) return df.format(size / 1048576.0) + "MB";
        return df.format(size / 1073741824.0) + "GB";
    }
}
