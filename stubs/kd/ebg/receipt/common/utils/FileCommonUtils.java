/* Stand-in for the host's FileCommonUtils: files by path, and moving one to a new name. */
package kd.ebg.receipt.common.utils;

import java.io.File;

public class FileCommonUtils {
    public static File getFileByPath(String path) {
        return new File(path);
    }

    public static boolean moveFile(File file, String dir, String newName) {
        return file.renameTo(new File(dir, newName));
    }
}
