/*
 * Builds the receipt file list for a task in PROCESSING status. doJob queries the account's
 * transactions for the task's single date through DetailImpl and derives a unique PDF name from
 * each transaction. A row already uploaded under that name is reused. Otherwise
 * DownloadReceiptFileImpl is asked for the bank's file link, using the transaction's flag and
 * serial. Each result row pairs that link with the derived name, which is what
 * BankReceiptDownloadImpl later reads. An empty list makes the task fail.
 */
package kd.ebg.receipt.banks.adbc.dc.service.receipt;

import com.google.common.collect.Maps;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.bank.info.BankHeader;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.adbc.dc.service.detail.DetailImpl;
import kd.ebg.receipt.banks.adbc.dc.service.receipt.api.DownloadReceiptFileImpl;
import kd.ebg.receipt.business.detail.atomic.IDetail;
import kd.ebg.receipt.business.detail.bank.BankDetailRequest;
import kd.ebg.receipt.business.detail.bank.EBBankDetailResponse;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.constant.UploadStatusEnum;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.DownloadTaskService;
import kd.ebg.receipt.common.model.DetailInfo;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

/**
 * 获取中国农业发展银行直连版回单文件名
 */

public class BankReceiptFetchListImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptFetchListImpl.class);

    /**
     * Both services are set by init at the start of every doBiz.
     */
    public DownloadListDetailService downloadListDetailService;
    public DownloadTaskService downloadTaskService;

    public void init(BankReceiptHandleRequest request) {
        downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
        downloadTaskService = SpringContextUtil.getBean(DownloadTaskService.class);
    }

    @Override
    public boolean match(BankReceiptHandleRequest request) {
        // Accepts only a non-null request whose task status is PROCESSING.
        if (request == null) return false;
        Integer status = request.getTaskStatus();
        if (status == null) return false;
        if (status != TaskStatus.PROCESSING.getId()) return false;
        return true;
    }

    @Override
    public boolean isBreak() {
        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        // init has to run before doJob, which uses downloadListDetailService.
        init(request);
        List<DownloadListDetail> result = this.doJob(request);
        // A day with no transactions also ends here, because no names can be derived from it.
        if (result.size() == 0) {
            throw new ReceiptException(ResManager.loadKDString("本次任务获取的回单文件列表为空。", "BankReceiptFetchListImpl_0", "ebg-receipt-banks-adbc-dc", new Object[0]));
        }
        return BankReceiptHandleResponseEB.success(result);
    }

    public List<DownloadListDetail> doJob(BankReceiptHandleRequest request) {
        long taskId = request.getTaskId();
        String accNo = request.getAccNo();
        LocalDate transDate = request.getTransDate();
        List<DetailInfo> detailInfos = getDetailList(accNo, transDate);
        // One map and one request object are reused across all transactions. flag and bankSerial
        // are overwritten on each pass before the call.
        Map<String, Object> paramMap = Maps.newHashMapWithExpectedSize(16);
        BankReceiptRequest bankReceiptRequest = BankReceiptRequest.builder()
                .transDate(transDate).accNo(accNo).build();
        List<DownloadListDetail> result = new ArrayList<>(16);
        List<DownloadListDetail> downloadListDetails = downloadListDetailService.selectByRefId(taskId);
        // Holds only rows already uploaded, keyed by target file name. If two rows share a name,
        // the later row wins.
        Map<String, DownloadListDetail> existMap = Maps.newHashMapWithExpectedSize(1);
        for (DownloadListDetail downloadListDetail : downloadListDetails) {
            if (downloadListDetail.getUploadFlag() == UploadStatusEnum.UPLOAD_SUCCESS.getId()) {
                existMap.put(downloadListDetail.getFileName(), downloadListDetail);
            }
        }
        // Shared by every call to installNewFileName in this run, so that repeated base names get
        // numbered suffixes.
        Map<String, Integer> countMap = Maps.newHashMapWithExpectedSize(detailInfos.size());
        for (DetailInfo detail : detailInfos) {
            String bankSerial = detail.getPayBankDetailSeqID();
            // The flag and the amount are read from the reversed fields as they stand.
            String flag = detail.getReversed1();
            String amount = detail.getReversed2();
            String oppAccNo = detail.getOppAccNo();
            String newFileName = this.installNewFileName(request, amount, bankSerial, flag, oppAccNo, countMap);
            // Reuses the uploaded row for the same derived name instead of asking the bank again.
            if (existMap.containsKey(newFileName)) {
                result.add(existMap.get(newFileName));
                continue;
            }
            paramMap.put("flag", flag);
            paramMap.put("bankSerial", bankSerial);
            bankReceiptRequest.setParamsMap(paramMap);
            IBankReceipt iBankReceipt = new DownloadReceiptFileImpl();
            //返回文件名
            BankReceiptResponseEB receiptResponseEB = (BankReceiptResponseEB) iBankReceipt.doBiz(bankReceiptRequest);
            String fileName = (String) receiptResponseEB.getData();
            // New rows carry only the link and the name. The upload flag is not set here.
            DownloadListDetail downloadListDetail = new DownloadListDetail();
            downloadListDetail.setFileLink(fileName);
            downloadListDetail.setFileName(newFileName);
            result.add(downloadListDetail);
        }
        return result;
    }

    /**
     * 生成新的文件名
     */
    public String installNewFileName(BankReceiptHandleRequest request, String amount, String bankSerial, String flag, String oppAccNo, Map<String, Integer> countMap) {
        // Builds date_accNo_bankSerial_amount_flag_oppAccNo, and null parts appear as "null". The
        // first use of a base gets no suffix and stores 0. The second use appends "_0000" and
        // stores 1, and the third appends "_0001". For example, base B gives B.pdf, then
        // B_0000.pdf, then B_0001.pdf.
        StringBuilder stringBuilder = new StringBuilder();
        String accNo = request.getAccNo();
        LocalDate transDate = request.getTransDate();
        String transDateStr = LocalDateUtil.formatDate(transDate);
        stringBuilder.append(transDateStr).append("_");
        stringBuilder.append(accNo).append("_");
        stringBuilder.append(bankSerial).append("_");
        stringBuilder.append(amount).append("_");
        stringBuilder.append(flag).append("_");
        stringBuilder.append(oppAccNo);
        if (countMap.containsKey(stringBuilder.toString())) {
            int recount = countMap.get(stringBuilder.toString());
            countMap.put(stringBuilder.toString(), recount + 1);
            stringBuilder.append("_").append(String.format("%04d", recount));
        } else {
            countMap.put(stringBuilder.toString(), 0);
        }
        stringBuilder.append(".pdf");
        return stringBuilder.toString();
    }

    /**
     * Queries a single day, with start and end both set to transDate. Only the account number is
     * set on the header.
     */
    public static List<DetailInfo> getDetailList(String accNo, LocalDate transDate) {
        IDetail detail = new DetailImpl();
        BankDetailRequest request = new BankDetailRequest();
        BankHeader header = new BankHeader();
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo(accNo);
        header.setAcnt(acnt);
        request.setHeader(header);
        request.setStartDate(transDate);
        request.setEndDate(transDate);
        EBBankDetailResponse ebBankDetailResponse = detail.detail(request);
        return ebBankDetailResponse.getDetails();
    }

    public String getDeveloper() {
        return "lw";
    }

    @Override
    public String getBizCode() {
        // Unique code that identifies this handler.
        return "ADBC_DC_BankReceiptFetchList";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("获取中国农业发展银行直连版回单文件列表", "BankReceiptFetchListImpl_1", "ebg-receipt-banks-adbc-dc", new Object[0]);
    }
}
