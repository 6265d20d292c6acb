/* Stand-in for the host's IBankReceipt: one receipt call to the bank. */
package kd.ebg.receipt.business.receipt.atom;

import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;

public interface IBankReceipt {
    Object doBiz(BankReceiptRequest request);
}
