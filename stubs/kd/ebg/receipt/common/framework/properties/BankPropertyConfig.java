/* Stand-in for the host's BankPropertyConfig: the base of a bank plug-in's property config. */
package kd.ebg.receipt.common.framework.properties;

public class BankPropertyConfig {
}
