// Stand-in for GPUImage's GPUImageFilterGroup. Without GL there is nothing to merge.
package jp.co.cyberagent.android.gpuimage.filter;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
    final List<GPUImageFilter> filters = new ArrayList<>();

    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }

    /**
     * Empty, unlike GPUImage, which flattens nested groups.
     */
    public void updateMergedFilters() {
    }
}
