/*
 * Property config of the ADBC_DC bank variant. It declares no properties beyond the framework's.
 */
package kd.ebg.receipt.banks.adbc.dc;

import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

public class AdbcDcBankBusinessConfig extends BankPropertyConfig {
}
