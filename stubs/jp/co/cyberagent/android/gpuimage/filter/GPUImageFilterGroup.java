// Stand-in for GPUImage's GPUImageFilterGroup, also under its shortened names (o6.d_2: j is
// addFilter, l is updateMergedFilters). Without GL there is nothing to merge.
package jp.co.cyberagent.android.gpuimage.filter;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
    final List<GPUImageFilter> filters = new ArrayList<>();

    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }

    public void updateMergedFilters() {
    }

    public void j(GPUImageFilter filter) {
        addFilter(filter);
    }

    public void l() {
        updateMergedFilters();
    }
}
