/*
 * Stand-in for the receipt host, and the plug-in's start: it does the host's part for one bank
 * login and runs one receipt task through the plug-in, then prints each row and where its file
 * now lies. Arguments: the login's settings file, the account, the day (yyyy-MM-dd).
 */
package host;

import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.adbc.dc.AdbcDcMetaDataImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class ReceiptHostExample {

    public static void main(String[] args) throws Exception {
        String bankLoginId = EBConfigBuilder.getInstance().load(Paths.get(args[0]));
        AdbcDcMetaDataImpl bank = register();
        System.out.println(bank.getMetaData());
        System.out.println("login field: " + bank.getBankLoginExtraConfig().get(0).getKey() + ", handlers: " + bank.getBizImplClasses()
                + ", property config: " + bank.getPropertyConfig().getClass().getName() + ", today's receipts: " + bank.isSupportTodayReceipt());
        BankReceiptHandleRequest request = new BankReceiptHandleRequest();
        request.setTaskId(1);
        request.setAccNo(args[1]);
        request.setTransDate(LocalDate.parse(args[2]));
        request.setBankVersionId((String) bank.getMetaData().get("bankVersionID"));
        request.setBankLoginId(bankLoginId);
        String bakFilePath = FileStorageUtil.getFileBakPathByAccNoAndDate(request.getBankVersionId(), args[1], LocalDateUtil.formatDate(request.getTransDate()));
        for (DownloadListDetail row : runTask(bank, request)) {
            System.out.println(row.getFileLink() + " -> " + Paths.get(bakFilePath, row.getFileName()));
        }
    }

    public static AdbcDcMetaDataImpl register() {
        AdbcDcMetaDataImpl bank = new AdbcDcMetaDataImpl();
        bank.metaDataInit();
        bank.baseConfigInit();
        return bank;
    }

    /**
     * Runs the task in PROCESSING, keeps the rows under the task's id, then runs it in DOWNLOADING.
     */
    public static List<DownloadListDetail> runTask(BankMetaDataCollector bank, BankReceiptHandleRequest request) throws ReflectiveOperationException {
        request.setTaskStatus(TaskStatus.PROCESSING.getId());
        SpringContextUtil.getBean(DownloadListDetailService.class).save(request.getTaskId(), runRound(bank, request));
        request.setTaskStatus(TaskStatus.DOWNLOADING.getId());
        return runRound(bank, request);
    }

    /**
     * Each handler whose match accepts the request gets doBiz, and one whose isBreak is true ends the round.
     */
    public static List<DownloadListDetail> runRound(BankMetaDataCollector bank, BankReceiptHandleRequest request) throws ReflectiveOperationException {
        List<DownloadListDetail> rows = new ArrayList<>();
        for (Class<? extends IBankService> type : bank.getBizImplClasses()) {
            IBankService service = type.getDeclaredConstructor().newInstance();
            if (service instanceof IBankReceiptHandle handle && handle.match(request)) {
                rows.addAll(handle.doBiz(request).getData());
                if (handle.isBreak()) {
                    break;
                }
            }
        }
        return rows;
    }
}
