// Stand-in for GPUImage's GPUImageBrightnessFilter: keeps its brightness.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageBrightnessFilter extends GPUImageFilter {
    float brightness;

    /**
     * Only stores it; GPUImage also updates its shader.
     */
    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }
}
