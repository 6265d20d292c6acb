/*
 * Runs the ADBC_DC plug-in end to end against a BankServer on loopback, which serves a
 * transactions file and receipt PDFs from a temporary folder. Every test shares one bank and one
 * registered metadata object. Each test writes a login settings file, loads it, and builds receipt
 * tasks for account A1 on a chosen day. ReceiptHostExample runs those tasks: a PROCESSING round
 * lists the day's receipts and a DOWNLOADING round copies the files into the backup folder. The
 * checks cover registration, the front's DETAIL and RECEIPT queries, file naming, reuse of rows
 * already uploaded, both download ways, and that SFTP sessions end.
 */
package kd.ebg.receipt.banks.adbc.dc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bank.BankServer;
import host.ReceiptHostExample;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.receipt.banks.adbc.dc.service.receipt.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.adbc.dc.service.receipt.BankReceiptFetchListImpl;
import kd.ebg.receipt.banks.adbc.dc.service.detail.DetailImpl;
import kd.ebg.receipt.banks.adbc.dc.service.receipt.api.DownloadReceiptFileImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.constant.UploadStatusEnum;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.DetailInfo;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AdbcDcReceiptTest {
    @TempDir
    static Path dir;
    static BankServer bank;
    /**
     * Built once, when the class loads, so every test sees the same registered metadata.
     */
    static final AdbcDcMetaDataImpl meta = ReceiptHostExample.register();

    @BeforeAll
    static void startBank() throws Exception {
        Files.createDirectories(dir.resolve("bank/receipts"));
        // Each day covers a case: 12-01 has two distinct transactions, 12-02 holds the same S3
        // line twice, 12-04 has a link r4.pdf with no leading slash whose file is never written,
        // and 12-05 pairs the unwritten missing.pdf with an existing file.
        Files.writeString(dir.resolve("bank/transactions.csv"), String.join("\n",
                "A1,2026-12-01,S1,D,10.00,B1,/receipts/r1.pdf",
                "A1,2026-12-01,S2,C,20.00,B2,/receipts/r2.pdf",
                "A1,2026-12-02,S3,D,5.00,B3,/receipts/r3.pdf",
                "A1,2026-12-02,S3,D,5.00,B3,/receipts/r3.pdf",
                "A1,2026-12-04,S4,D,1.00,B4,r4.pdf",
                "A1,2026-12-04,S7,D,1.00,B7,/receipts/r1.pdf",
                "A1,2026-12-05,S5,D,1.00,B5,/receipts/missing.pdf",
                "A1,2026-12-05,S6,C,2.00,B6,/receipts/r1.pdf"));
        // Only r1, r2 and r3 are written, and each holds its own name as text, so a backup's
        // content shows which remote file it came from.
        for (String name : new String[]{"r1", "r2", "r3"}) {
            Files.writeString(dir.resolve("bank/receipts/" + name + ".pdf"), name);
        }
        // Port 0 lets both servers take free ports, and login reads the chosen ports back; U1 must
        // match the user_id each login writes, or the front answers ERR.
        bank = new BankServer(dir.resolve("bank"), 0, 0, "U1", "bank", "pw");
    }

    @AfterAll
    static void stopBank() throws Exception {
        bank.close();
    }

    /**
     * The way doubles as bankLoginId and receiptAchieveWay, so "sftp" and "bank_login" each get
     * their own settings file; task stores the value load returns as the request's bank login id.
     */
    static String login(String way) throws Exception {
        Path file = dir.resolve(way + ".properties");
        Files.writeString(file, "bankLoginId=" + way + "\nuser_id=U1\nfrontHost=127.0.0.1\nfrontPort=" + bank.front.getLocalPort()
                + "\nreceiptAchieveWay=" + way + "\nfrontProxyPath=" + dir.resolve("bank") + "\nsftpHost=127.0.0.1\nsftpPort=" + bank.sftp.getPort()
                + "\nsftpUser=bank\nsftpPassword=pw\nbakRoot=" + dir.resolve("bak"));
        return EBConfigBuilder.getInstance().load(file);
    }

    /**
     * runTask overwrites taskStatus, so tests that go through it pass 0.
     */
    static BankReceiptHandleRequest task(long taskId, String day, String way, int status) throws Exception {
        BankReceiptHandleRequest request = new BankReceiptHandleRequest();
        request.setTaskId(taskId);
        request.setAccNo("A1");
        request.setTransDate(LocalDate.parse(day));
        request.setBankVersionId("ADBC_DC");
        request.setBankLoginId(login(way));
        request.setTaskStatus(status);
        return request;
    }

    /**
     * Returns the very object it saved as UPLOAD_SUCCESS, so assertSame can prove that a later
     * round hands back the stored row and does not rebuild it.
     */
    static DownloadListDetail uploaded(long taskId, String fileName) {
        DownloadListDetail row = new DownloadListDetail();
        row.setFileName(fileName);
        row.setUploadFlag(UploadStatusEnum.UPLOAD_SUCCESS.getId());
        SpringContextUtil.getBean(DownloadListDetailService.class).save(taskId, List.of(row));
        return row;
    }

    /**
     * Expected backup path: bakRoot, then the version, the account and the yyyyMMdd day.
     */
    static Path bak(String day, String fileName) {
        return dir.resolve("bak/ADBC_DC/A1/" + day + "/" + fileName);
    }

    /**
     * Polls up to 50 times at 100 ms, five seconds in all, because the server may see a session
     * end after the client has returned.
     */
    static void assertSftpClosed() throws Exception {
        for (int i = 0; i < 50 && !bank.sftp.getActiveSessions().isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue(bank.sftp.getActiveSessions().isEmpty());
    }

    @Test
    void registersTheBank() throws Exception {
        assertEquals(Map.of("bankName", "中国农业发展银行", "bankVersionID", "ADBC_DC", "bankShortName", "ADBC",
                "bankVersionName", "中国农业发展银行直连版", "description", "中国农业发展银行", "keyNames", "中国农业发展银行,农发行,ADBC",
                "exchangeProtocol", "TCP", "timeOut", 3, "charSet", "UTF-8"), meta.getMetaData());
        assertEquals("user_id", meta.getBankLoginExtraConfig().get(0).getKey());
        assertEquals(List.of(DetailImpl.class, FileReceiptImpl.class, BankReceiptFetchListImpl.class, BankReceiptDownloadImpl.class), meta.getBizImplClasses());
        BankReceiptHandleRequest processing = task(1, "2026-12-01", "sftp", TaskStatus.PROCESSING.getId());
        BankReceiptHandleRequest downloading = task(1, "2026-12-01", "sftp", TaskStatus.DOWNLOADING.getId());
        for (Class<? extends IBankService> type : meta.getBizImplClasses()) {
            // DetailImpl is not an IBankReceiptHandle, so only the receipt steps are checked: each
            // status is matched by exactly one step, and a null request by none.
            if (type.getDeclaredConstructor().newInstance() instanceof IBankReceiptHandle handle) {
                assertEquals(type == BankReceiptFetchListImpl.class, handle.match(processing));
                assertEquals(type == BankReceiptDownloadImpl.class, handle.match(downloading));
                assertFalse(handle.match(null));
            }
        }
        assertTrue(meta.getPropertyConfig() instanceof AdbcDcBankBusinessConfig);
        assertTrue(meta.isSupportTodayReceipt());
    }

    @Test
    void queriesTheDaysTransactions() throws Exception {
        login("sftp");
        // 12-01 has S1 and S2 for A1, so two rows; the second row shows the column order serial,
        // flag, amount, opposite account.
        List<DetailInfo> details = BankReceiptFetchListImpl.getDetailList("A1", LocalDate.parse("2026-12-01"));
        assertEquals(2, details.size());
        DetailInfo second = details.get(1);
        assertEquals(List.of("S2", "C", "20.00", "B2"), List.of(second.getPayBankDetailSeqID(), second.getReversed1(), second.getReversed2(), second.getOppAccNo()));
        // For A9, BankServer answers ERR|unknown account A9, and BankFrontClient puts that status
        // line into the exception's message.
        ReceiptException error = assertThrows(ReceiptException.class, () -> BankReceiptFetchListImpl.getDetailList("A9", LocalDate.parse("2026-12-01")));
        assertTrue(error.getMessage().contains("unknown account"));
    }

    @Test
    void asksForTheReceiptLink() throws Exception {
        login("sftp");
        BankReceiptRequest request = BankReceiptRequest.builder().transDate(LocalDate.parse("2026-12-01")).accNo("A1").build();
        request.setParamsMap(Map.of("flag", "C", "bankSerial", "S2"));
        assertEquals("/receipts/r2.pdf", new DownloadReceiptFileImpl().doBiz(request).getData());
        request.setParamsMap(Map.of("flag", "C", "bankSerial", "S9"));
        // No S9 exists, so the front answers ERR|no transaction S9 and the call throws.
        assertThrows(ReceiptException.class, () -> new DownloadReceiptFileImpl().doBiz(request));
    }

    @Test
    void buildsTheTasksReceiptList() throws Exception {
        List<DownloadListDetail> rows = ReceiptHostExample.runRound(meta, task(10, "2026-12-02", "sftp", TaskStatus.PROCESSING.getId()));
        // Names follow yyyyMMdd_account_serial_amount_flag_oppAccNo.pdf; the duplicate S3 line
        // gets _0000 appended, so the two rows keep distinct names.
        assertEquals(List.of("20261202_A1_S3_5.00_D_B3.pdf", "20261202_A1_S3_5.00_D_B3_0000.pdf"), List.of(rows.get(0).getFileName(), rows.get(1).getFileName()));
        assertEquals("/receipts/r3.pdf", rows.get(1).getFileLink());
        DownloadListDetail uploaded = uploaded(11, "20261201_A1_S1_10.00_D_B1.pdf");
        rows = ReceiptHostExample.runRound(meta, task(11, "2026-12-01", "sftp", TaskStatus.PROCESSING.getId()));
        // The stored row for S1 comes back as the same object, while S2, which has nothing stored,
        // gets a fresh row carrying its link.
        assertSame(uploaded, rows.get(0));
        assertEquals("/receipts/r2.pdf", rows.get(1).getFileLink());
        // 12-03 has no transactions, and such an empty day is expected to throw.
        assertThrows(ReceiptException.class, () -> ReceiptHostExample.runRound(meta, task(12, "2026-12-03", "sftp", TaskStatus.PROCESSING.getId())));
    }

    @Test
    void downloadsBySftp() throws Exception {
        DownloadListDetail uploaded = uploaded(20, "20261201_A1_S1_10.00_D_B1.pdf");
        // runTask first saves the PROCESSING rows under task 20, next to the uploaded row.
        List<DownloadListDetail> rows = ReceiptHostExample.runTask(meta, task(20, "2026-12-01", "sftp", 0));
        assertSame(uploaded, rows.get(0));
        // The already uploaded S1 row is not downloaded, so no backup file appears for it.
        assertFalse(Files.exists(bak("20261201", uploaded.getFileName())));
        Path second = bak("20261201", "20261201_A1_S2_20.00_C_B2.pdf");
        assertEquals("r2", Files.readString(second));
        // Overwriting the backup shows that task 21 leaves an existing file alone while it fetches
        // S1, which has no uploaded row in that task; files keep the built name and never the
        // remote r1.pdf.
        Files.writeString(second, "kept");
        assertEquals(2, ReceiptHostExample.runTask(meta, task(21, "2026-12-01", "sftp", 0)).size());
        assertEquals("r1", Files.readString(bak("20261201", uploaded.getFileName())));
        assertEquals("kept", Files.readString(second));
        assertFalse(Files.exists(bak("20261201", "r1.pdf")));
        // 12-04 includes S4's unwritten r4.pdf and is expected to throw, yet the SFTP session must
        // still end.
        assertThrows(ReceiptException.class, () -> ReceiptHostExample.runTask(meta, task(22, "2026-12-04", "sftp", 0)));
        assertSftpClosed();
        uploaded(23, "x.pdf");
        // A DOWNLOADING round run on its own, for a task whose only row is an uploaded x.pdf, must
        // also leave no session open.
        ReceiptHostExample.runRound(meta, task(23, "2026-12-01", "sftp", TaskStatus.DOWNLOADING.getId()));
        assertSftpClosed();
    }

    @Test
    void downloadsThroughTheFrontProxy() throws Exception {
        // This login's frontProxyPath points at the bank folder; of 12-05's two lines, only S6,
        // whose file exists, is expected as a row.
        List<DownloadListDetail> rows = ReceiptHostExample.runTask(meta, task(30, "2026-12-05", "bank_login", 0));
        assertEquals(1, rows.size());
        assertEquals("r1", Files.readString(bak("20261205", "20261205_A1_S6_2.00_C_B6.pdf")));
        assertFalse(Files.exists(bak("20261205", "r1.pdf")));
    }
}
