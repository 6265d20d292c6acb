/*
 * Names under which the ADBC_DC bank variant is registered with the receipt framework.
 */
package kd.ebg.receipt.banks.adbc.dc.constants;

public class Constants {
    public static final String BANK_NAME = "中国农业发展银行";
    public static final String BANK_VERSIOIN_NAME = "中国农业发展银行直连版";
    public static final String BANK_KEY_NAMES = "中国农业发展银行,农发行,ADBC";
}
