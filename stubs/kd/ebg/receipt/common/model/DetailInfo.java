/* Stand-in for the host's DetailInfo: one transaction of an account. */
package kd.ebg.receipt.common.model;

public class DetailInfo {
    private String payBankDetailSeqID;
    private String reversed1;
    private String reversed2;
    private String oppAccNo;

    public String getPayBankDetailSeqID() { return payBankDetailSeqID; }

    public void setPayBankDetailSeqID(String payBankDetailSeqID) { this.payBankDetailSeqID = payBankDetailSeqID; }

    public String getReversed1() { return reversed1; }

    public void setReversed1(String reversed1) { this.reversed1 = reversed1; }

    public String getReversed2() { return reversed2; }

    public void setReversed2(String reversed2) { this.reversed2 = reversed2; }

    public String getOppAccNo() { return oppAccNo; }

    public void setOppAccNo(String oppAccNo) { this.oppAccNo = oppAccNo; }
}
