/*
 * Downloads the receipt files already listed for a task once that task is in DOWNLOADING status.
 * doBiz loads the task's DownloadListDetail rows and keeps rows that are already uploaded as they
 * are. For every other row it calls download, which passes the row's bank file link and its target
 * name to ftpDownload. ftpDownload picks the transport from the login's receiptAchieveWay setting:
 * "sftp" uses an SFTP channel, and "bank_login" goes through BankReceiptApiUtil and the front
 * proxy path. Each file is saved into a backup directory derived from the bank version, the
 * account and the date, and is then renamed to the name chosen by the fetch-list step. The SFTP
 * channel is closed when the last row is handled, and by doBiz once its loop ends or fails.
 */
package kd.ebg.receipt.banks.adbc.dc.service.receipt;

import com.jcraft.jsch.ChannelSftp;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.business.receipt.utils.BankReceiptApiUtil;
import kd.ebg.receipt.common.constant.UploadStatusEnum;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.bank.BankFtpProperties;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptDownLoadException;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.receipt.util.SFTPUtils;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.FileCommonUtils;
import kd.ebg.receipt.common.utils.SpringContextUtil;

/**
 * 中国农业发展银行直连版回单文件下载
 */

public class BankReceiptDownloadImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptDownloadImpl.class);

    /**
     * Looked up from the Spring context by init at the start of every doBiz, and null before that.
     */
    public DownloadListDetailService downloadListDetailService;

    public void init(BankReceiptHandleRequest request) {
        downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
    }

    @Override
    public boolean match(BankReceiptHandleRequest request) {
        // Accepts only a non-null request whose task status is DOWNLOADING. A null request or a
        // null status never matches.
        if (request == null) return false;
        Integer status = request.getTaskStatus();
        if (status == null) return false;
        if (status != TaskStatus.DOWNLOADING.getId()) return false;
        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        // Must run first, because downloadListDetailService is used below to load the task's rows.
        init(request);
        ChannelSftp sftp = null;
        String bankVersionId = request.getBankVersionId();
        String accNo = request.getAccNo();
        LocalDate transDate = request.getTransDate();
        String bankLoginId = request.getBankLoginId();
        // Every file for this account and date lands in this one directory, and its existence
        // check also decides whether a file is downloaded again.
        String bakFilePath = FileStorageUtil.getFileBakPathByAccNoAndDate(bankVersionId, accNo, LocalDateUtil.formatDate(transDate));
        long taskId = request.getTaskId();
        List<DownloadListDetail> downloadListDetails = downloadListDetailService.selectByRefId(taskId);
        List<DownloadListDetail> result = new ArrayList<>(16);
        // Becomes true only on the last loop index, so that ftpDownload closes the SFTP channel
        // after that file.
        boolean isLastFile = false;
        BankFtpProperties bankFtpProperties = (BankFtpProperties) EBConfigBuilder.getInstance().buildConfig(BankFtpProperties.class, bankLoginId);
        // A channel is prepared only for the sftp way, and otherwise sftp stays null. A missing
        // setting throws NullPointerException at equals.
        if (bankFtpProperties.getReceiptAchieveWay().equals("sftp")) {
            synchronized (this) {
                // A new channel for this login is fetched only when SFTPUtils reports the current
                // one as aborted. The check and the replacement are done under this instance's
                // lock.
                if (SFTPUtils.getInstance().isAbort(sftp)) {
                    sftp = SFTPUtils.getInstance().getSftp(bankLoginId);
                }
            }
        }
        // For three rows, isLastFile is set at i == 2. With no rows the loop is skipped and an
        // empty success response is returned.
        try {
            for (int i = 0;i < downloadListDetails.size();i++) {
                if (i == downloadListDetails.size() - 1) {
                    isLastFile = true;
                }
                DownloadListDetail downloadListDetail = downloadListDetails.get(i);
                // Rows already uploaded are passed through without any download.
                if (downloadListDetail.getUploadFlag() == UploadStatusEnum.UPLOAD_SUCCESS.getId()) {
                    result.add(downloadListDetail);
                } else {
                    // Gets back an empty list when the link is empty or the download returned false,
                    // so such rows are left out of the response.
                    List<DownloadListDetail> details = download(downloadListDetail, isLastFile, bankLoginId, bakFilePath, sftp, accNo, transDate);
                    result.addAll(details);
                }
            }
        } finally {
            // Whatever the rows hold or throw, the task's channel is closed here.
            SFTPUtils.getInstance().close(sftp);
        }
        return BankReceiptHandleResponseEB.success(result);
    }

    /**
     * Returns a one-element list holding detail if ftpDownload reports success, and otherwise an
     * empty list. A null or empty link skips the download entirely.
     */
    public List<DownloadListDetail> download(DownloadListDetail detail, boolean isLastFile, String bankLoginId, String bakFilePath, ChannelSftp sftp, String accNo, LocalDate transDate) {
        String fileName = detail.getFileLink();
        String newFileName = detail.getFileName();
        List<DownloadListDetail> result = new ArrayList<>(16);
        if (fileName != null && fileName.length() > 0) {
            boolean download = ftpDownload(fileName, newFileName, bankLoginId, isLastFile, bakFilePath, sftp, accNo, transDate);
            if (download) {
                result.add(detail);
            }
        }
        return result;
    }

    /**
     * Fetches one file into bakFilePath under the bank's name and renames it to newFileName. It
     * returns true when the target already exists or the move succeeds, and false for an unknown
     * receiptAchieveWay. Every exception is rethrown as ReceiptException.
     */
    private boolean ftpDownload(String fileName, String newFileName, String bankLogin, boolean isLastFile, String bakFilePath, ChannelSftp sftp, String accNo, LocalDate transDate) {

        boolean result = false;
        BankFtpProperties bankFtpProperties = (BankFtpProperties) EBConfigBuilder.getInstance().buildConfig(BankFtpProperties.class, bankLogin);
        String sftp_path = bankFtpProperties.getFtpPath();
        boolean isNewSftp = false;
        logger.info("下载中国农业发展银行直连版回单文件名：{}", fileName);
        try {
            // Splits the link at its last "/". For example, "dir/sub/r1.pdf" gives the remote folder
            // "dir/sub" and the file name "r1.pdf". A link without "/" makes substring throw, which
            // ends up in the catch below.
            String filePath = fileName.substring(0, fileName.lastIndexOf("/"));
            fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
            // A file already stored under the target name is never overwritten, and this counts as
            // success. The finally block still runs, so the channel is closed if this is the last
            // row.
            File oldFile = FileCommonUtils.getFileByPath(bakFilePath + File.separator + newFileName);
            if (oldFile.exists()) {
                //原有的文件不覆盖
                return true;
            }
            if (bankFtpProperties.getReceiptAchieveWay().equals("sftp")) {
                synchronized (this) {
                    if (SFTPUtils.getInstance().isAbort(sftp)) {
                        sftp = SFTPUtils.getInstance().getSftp(bankLogin);
                        isNewSftp = true;
                    }
                }
                // The configured FTP path and the folder are joined without adding a separator.
                // For example, "/root" and "/dir" give "/root/dir".
                sftp_path = EBGStringUtils.isNotEmpty(sftp_path) ? sftp_path + filePath : filePath;
                // Creates the backup directory when needed. A failed mkdirs is only logged, and
                // the download then fails on its own.
                File saveFile = FileCommonUtils.getFileByPath(bakFilePath);
                if (!saveFile.exists()) {
                    boolean isSuccess = saveFile.mkdirs();
                    logger.info("当前目录{}不存在，需要创建 -- 结果：{}", bakFilePath, isSuccess);
                }
                // The file is saved under the bank's own name first.
                result = SFTPUtils.getInstance().downloadSingleFile(sftp_path, fileName, bakFilePath, sftp);
                File file = FileCommonUtils.getFileByPath(bakFilePath + File.separator + fileName);
                // If the file is present, the result of the rename decides success. Otherwise the
                // download result is returned as it is.
                if (file.exists()) {
                    result = FileCommonUtils.moveFile(file, bakFilePath, newFileName);
                    return result;
                } else {
                    return result;
                }
            } else if (bankFtpProperties.getReceiptAchieveWay().equals("bank_login")) {
                BankReceiptApiUtil bankReceiptApiUtil = new BankReceiptApiUtil(accNo, transDate);
                // The remote folder is prefixed with the front proxy path rather than the FTP
                // path.
                String ftpPath = bankFtpProperties.getFrontProxyPath() + filePath;
                result = bankReceiptApiUtil.downloadReceiptFileWithPath(ftpPath, fileName, bakFilePath);
                // After a reported success, a missing local file is turned into a
                // ReceiptDownLoadException.
                if (result) {
                    File file = FileCommonUtils.getFileByPath(bakFilePath + File.separator + fileName);
                    if (!file.exists()) {
                        result = false;
                        logger.error("下载文件不存在，文件名：" + fileName);
                        throw new ReceiptDownLoadException(
                                String.format(ResManager.loadKDString("下载文件不存在，文件名：%s。", "BankReceiptDownloadImpl_6", "ebg-receipt-banks-adbc-dc", new Object[0]), fileName));
                    }
                    // If the target name already exists, this returns true without moving, and the
                    // file stays under the bank's name.
                    File newFile = FileCommonUtils.getFileByPath(bakFilePath + File.separator + newFileName);
                    if (newFile.exists()) {
                        return true;
                    }
                    // A failed rename throws and names both the old file name and the new one.
                    result = FileCommonUtils.moveFile(file, bakFilePath, newFileName);
                    if (!result) {
                        logger.error("path:{} {} 转移文件到 {} 失败", bakFilePath, fileName, newFileName);
                        throw new ReceiptDownLoadException(
                                String.format(ResManager.loadKDString("文件重命名失败，原文件:%s。", "BankReceiptDownloadImpl_4", "ebg-receipt-banks-adbc-dc", new Object[0]), fileName) +
                                        String.format(ResManager.loadKDString(";新文件名：%s", "BankReceiptDownloadImpl_5", "ebg-receipt-banks-adbc-dc", new Object[0]), newFileName));
                    }
                }
                if (!result) {
                    logger.error("调用下载方法失败" + fileName);
                }
            }
        } catch (Exception e) {
            // Catches everything, including the ReceiptDownLoadException thrown above, and wraps
            // it in ReceiptException, so the caller's loop stops at the first failure.
            result = false;
            logger.error("文件下载失败，文件名：" + fileName, e.getMessage());
            throw new ReceiptException(e);
        } finally {
            // The last row closes the channel, and a channel opened here serves this row alone.
            // Earlier rows reuse the task's channel.
            if (isLastFile || isNewSftp) {
                SFTPUtils.getInstance().close(sftp);
            }
        }
        return result;
    }

    public String getDeveloper() {
        return "lw";
    }

    @Override
    public String getBizCode() {
        // Unique code that identifies this handler.
        return "ADBC_DC_BankReceiptDownload";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("中国农业发展银行直连版回单文件下载", "BankReceiptDownloadImpl_3", "ebg-receipt-banks-adbc-dc", new Object[0]);
    }
}
