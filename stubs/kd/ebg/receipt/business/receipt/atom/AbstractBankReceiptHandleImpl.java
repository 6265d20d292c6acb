/* Stand-in for the host's AbstractBankReceiptHandleImpl: by default a step lets the round go on. */
package kd.ebg.receipt.business.receipt.atom;

public abstract class AbstractBankReceiptHandleImpl implements IBankReceiptHandle {
    @Override
    public boolean isBreak() {
        return false;
    }
}
