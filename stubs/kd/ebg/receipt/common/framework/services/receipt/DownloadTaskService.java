/* Stand-in for the host's DownloadTaskService, which the fetch-list step only looks up. */
package kd.ebg.receipt.common.framework.services.receipt;

public class DownloadTaskService {
}
