// Stand-in for GPUImage's GPUImageFilter: a filter object, kept but not drawn (there is no GL).
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageFilter {
}
