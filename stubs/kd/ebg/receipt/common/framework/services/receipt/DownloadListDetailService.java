/* Stand-in for the host's DownloadListDetailService: keeps each task's receipt rows by the task's id. */
package kd.ebg.receipt.common.framework.services.receipt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

public class DownloadListDetailService {
    private final Map<Long, List<DownloadListDetail>> rows = new ConcurrentHashMap<>();

    public List<DownloadListDetail> selectByRefId(long refId) {
        return rows.getOrDefault(refId, new ArrayList<>());
    }

    public void save(long refId, List<DownloadListDetail> details) {
        rows.put(refId, details);
    }
}
