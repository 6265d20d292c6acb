/* Stand-in for the host's ReceiptDownLoadException: a receipt file could not be downloaded. */
package kd.ebg.receipt.common.framework.receipt.exception;

public class ReceiptDownLoadException extends ReceiptException {
    public ReceiptDownLoadException(String message) {
        super(message);
    }
}
