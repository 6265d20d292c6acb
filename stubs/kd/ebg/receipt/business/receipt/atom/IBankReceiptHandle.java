/* Stand-in for the host's IBankReceiptHandle: a step of a receipt task that the host dispatches to. */
package kd.ebg.receipt.business.receipt.atom;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;

public interface IBankReceiptHandle extends IBankService {
    boolean match(BankReceiptHandleRequest request);

    boolean isBreak();

    BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request);

    String getBizCode();

    String getBizDesc();
}
