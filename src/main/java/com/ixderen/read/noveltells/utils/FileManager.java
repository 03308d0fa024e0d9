package com.ixderen.read.noveltells.utils;

import com.ixderen.read.noveltells.config.ReaderApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileManager {

    /**
     * The app's folder on external storage (its files folder when there is none), ending in "/".
     */
    public static String getSDCardRoot() {
        File dir = ReaderApplication.getAppContext().getExternalFilesDir(null);
        if (dir == null) {
            dir = ReaderApplication.getAppContext().getFilesDir();
        }
        return dir.getAbsolutePath() + "/";
    }

    public static boolean isExist(String path) {
        return new File(path).exists();
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFile(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Writes data to path, making its folders; failures are only printed.
     */
    public static void createFile(String path, byte[] data) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The file's bytes, or null when it cannot be read.
     */
    public static byte[] readFile(String path) {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }
}
