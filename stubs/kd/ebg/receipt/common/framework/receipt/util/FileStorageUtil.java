/* Stand-in for the host's FileStorageUtil: the backup folder of a bank version, account and day, under the setting bakRoot. */
package kd.ebg.receipt.common.framework.receipt.util;

import java.nio.file.Paths;

public class FileStorageUtil {
    public static String getFileBakPathByAccNoAndDate(String bankVersionId, String accNo, String date) {
        return Paths.get(EBConfigBuilder.getInstance().getSetting("bakRoot"), bankVersionId, accNo, date).toString();
    }
}
