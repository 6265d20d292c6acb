/* Stand-in for the host's BankLoginConfigUtil: describes one field of a bank login's form. */
package kd.ebg.egf.common.framework.conf;

import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankLoginConfigUtil {
    public static BankLoginConfig getBankLoginConfig(String key, String name, String defaultValue, boolean flag1, boolean flag2) {
        return new BankLoginConfig(key);
    }
}
