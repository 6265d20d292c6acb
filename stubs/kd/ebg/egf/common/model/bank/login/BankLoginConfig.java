/* Stand-in for the host's BankLoginConfig: one field of a bank login's form, by its key. */
package kd.ebg.egf.common.model.bank.login;

public class BankLoginConfig {
    private final String key;

    public BankLoginConfig(String key) {
        this.key = key;
    }

    public String getKey() { return key; }
}
