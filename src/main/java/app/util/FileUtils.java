/*
 * Small file helpers: a byte copy that only prints I/O errors, a delete that ignores missing
 * files, and a directory check that creates the directory when needed.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * Copies src to dst, replacing dst. A failure is only printed.
     */
    public static void copyFile(String src, String dst) {
        // Both streams are closed by try-with-resources even when a read or write fails, and
        // opening dst truncates it before copying.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * True when dir is a directory afterwards: it was one, or it and its parents were made.
     */
    public static boolean createOrExistsDir(File dir) {
        if (dir == null) {
            return false;
        }
        // A plain file already at the path gives false and is left as it is.
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }
}
