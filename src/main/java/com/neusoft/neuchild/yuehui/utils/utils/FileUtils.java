/*
 * Small file helpers: reading a whole file as UTF-8 text and deleting a file or folder tree.
 */
package com.neusoft.neuchild.yuehui.utils.utils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils {
    // 读取 dir 下 name 文件的全部内容（UTF-8）
    public static String readFile(String dir, String name) throws IOException {
        File file = new File(dir, name);
        // The buffer is sized from file.length(); a missing file gives length 0, and
        // FileInputStream then throws FileNotFoundException, an IOException.
        byte[] data = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(data);
        } finally {
            in.close();
        }
        return new String(data, "UTF-8");
    }

    // 删除文件，文件夹连同其内容一起删除
    public static boolean delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                // Children go first because File.delete fails on a non-empty folder; their results
                // are ignored, so only the top file's result is returned.
                delete(f);
            }
        }
        return file.delete();
    }
}
