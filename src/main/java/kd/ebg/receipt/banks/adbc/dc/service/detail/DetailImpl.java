/*
 * Queries the bank front for the transactions of the header's account between the start and the
 * end date. Each answered row is serial, flag, amount and opposite account, read into the
 * DetailInfo fields payBankDetailSeqID, reversed1, reversed2 and oppAccNo.
 */
package kd.ebg.receipt.banks.adbc.dc.service.detail;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.receipt.banks.adbc.dc.service.BankFrontClient;
import kd.ebg.receipt.business.detail.atomic.IDetail;
import kd.ebg.receipt.business.detail.bank.BankDetailRequest;
import kd.ebg.receipt.business.detail.bank.EBBankDetailResponse;
import kd.ebg.receipt.common.model.DetailInfo;

public class DetailImpl implements IDetail, IBankService {

    @Override
    public EBBankDetailResponse detail(BankDetailRequest request) {
        List<DetailInfo> details = new ArrayList<>();
        for (String[] row : BankFrontClient.send("DETAIL", request.getHeader().getAcnt().getAccNo(),
                request.getStartDate().toString(), request.getEndDate().toString())) {
            DetailInfo detailInfo = new DetailInfo();
            detailInfo.setPayBankDetailSeqID(row[0]);
            detailInfo.setReversed1(row[1]);
            detailInfo.setReversed2(row[2]);
            detailInfo.setOppAccNo(row[3]);
            details.add(detailInfo);
        }
        return new EBBankDetailResponse(details);
    }
}
