/*
 * Asks the bank front for the receipt file link of one transaction, found by the request's account
 * and date and the paramsMap's bankSerial and flag. The link is the response's data.
 */
package kd.ebg.receipt.banks.adbc.dc.service.receipt.api;

import java.util.Map;

import kd.ebg.receipt.banks.adbc.dc.service.BankFrontClient;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;

public class DownloadReceiptFileImpl implements IBankReceipt {

    @Override
    public BankReceiptResponseEB doBiz(BankReceiptRequest request) {
        Map<String, Object> paramsMap = request.getParamsMap();
        String[] row = BankFrontClient.send("RECEIPT", request.getAccNo(), request.getTransDate().toString(),
                (String) paramsMap.get("bankSerial"), (String) paramsMap.get("flag")).get(0);
        return new BankReceiptResponseEB(row[0]);
    }
}
