/* Stand-in for the host's BankReceiptRequest: an account, a date and the call's parameters. */
package kd.ebg.receipt.business.receipt.bank.frontProxy;

import java.time.LocalDate;
import java.util.Map;

public class BankReceiptRequest {
    private String accNo;
    private LocalDate transDate;
    private Map<String, Object> paramsMap;

    public static Builder builder() {
        return new Builder();
    }

    public String getAccNo() { return accNo; }

    public LocalDate getTransDate() { return transDate; }

    public Map<String, Object> getParamsMap() { return paramsMap; }

    public void setParamsMap(Map<String, Object> paramsMap) { this.paramsMap = paramsMap; }

    public static class Builder {
        private final BankReceiptRequest request = new BankReceiptRequest();

        public Builder transDate(LocalDate transDate) {
            request.transDate = transDate;
            return this;
        }

        public Builder accNo(String accNo) {
            request.accNo = accNo;
            return this;
        }

        public BankReceiptRequest build() {
            return request;
        }
    }
}
