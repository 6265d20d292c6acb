/* Stand-in for the host's BankFtpProperties: a bank login's settings for fetching receipt files. */
package kd.ebg.receipt.common.framework.receipt.bank;

public class BankFtpProperties {
    private String receiptAchieveWay;
    private String ftpPath;
    private String frontProxyPath;
    private String sftpHost;
    private String sftpPort;
    private String sftpUser;
    private String sftpPassword;

    public String getReceiptAchieveWay() { return receiptAchieveWay; }

    public String getFtpPath() { return ftpPath; }

    public String getFrontProxyPath() { return frontProxyPath; }

    public String getSftpHost() { return sftpHost; }

    public int getSftpPort() { return Integer.parseInt(sftpPort); }

    public String getSftpUser() { return sftpUser; }

    public String getSftpPassword() { return sftpPassword; }
}
