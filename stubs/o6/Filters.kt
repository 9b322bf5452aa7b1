// Stand-in for GPUImage's filter classes under their shortened names: the same classes as the
// jp.co.cyberagent.android.gpuimage.filter stand-ins.
package o6

typealias a_2 = jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter
typealias d_2 = jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
typealias e_2 = jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter
