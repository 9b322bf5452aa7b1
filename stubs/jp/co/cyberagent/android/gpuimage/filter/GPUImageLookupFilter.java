// Stand-in for GPUImage's GPUImageLookupFilter: keeps its lookup table and intensity.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

public class GPUImageLookupFilter extends GPUImageFilter {
    float intensity = 1f;
    Bitmap bitmap;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    /**
     * Keeps recycled bitmaps, which GPUImage ignores.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
