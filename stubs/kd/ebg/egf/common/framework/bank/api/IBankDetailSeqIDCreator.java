/* Stand-in for the host's IBankDetailSeqIDCreator. */
package kd.ebg.egf.common.framework.bank.api;

public interface IBankDetailSeqIDCreator {
}
