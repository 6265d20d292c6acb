/*
 * Stand-in for the host's BankReceiptApiUtil: the front proxy's receipt download, which copies a
 * file from the front proxy's folder on this machine into a local folder.
 */
package kd.ebg.receipt.business.receipt.utils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;

public class BankReceiptApiUtil {
    public BankReceiptApiUtil(String accNo, LocalDate transDate) {
    }

    /**
     * Returns false when the front proxy has no such file.
     */
    public boolean downloadReceiptFileWithPath(String path, String fileName, String localPath) throws IOException {
        Path source = Paths.get(path, fileName);
        if (!Files.exists(source)) {
            return false;
        }
        Files.createDirectories(Paths.get(localPath));
        Files.copy(source, Paths.get(localPath, fileName), StandardCopyOption.REPLACE_EXISTING);
        return true;
    }
}
