/* Stand-in for the host's IBankService: the type of every class a bank plug-in registers. */
package kd.ebg.egf.common.framework.bank.api;

public interface IBankService {
}
