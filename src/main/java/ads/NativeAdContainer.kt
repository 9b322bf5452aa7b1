/*
 * Wraps a FrameLayout that shows a native ad and inflates one of two layouts, chosen by the remote
 * config value native_temp. The resulting NativeAdViewHolder is cached in the container's tag so
 * later calls reuse it. The class also records whether the container is tall enough.
 */
package ads

import addtext.word.swag.textonphoto.textswag.R
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.NativeAdView
import config.RemoteConfig

class NativeAdContainer(val container: FrameLayout) {

    var sizeOk = false

    var layoutRes: Int =
        if (RemoteConfig.getInstance().getLong("native_temp") == 1L) {
            R.layout.ad_native_unified
        } else {
            R.layout.ad_unified
        }

    fun obtainViewHolder(): NativeAdViewHolder {
        val tag = container.tag

        // A holder already in the tag means the layout was inflated earlier, so no views are
        // rebuilt.
        if (tag != null && tag is NativeAdViewHolder) {
            return tag
        }
        container.removeAllViews()

        val inflater = container.context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val view = inflater.inflate(
            layoutRes,  // <- dynamic layout dari remote config
            container,
            false,
        ) as NativeAdView

        container.addView(view)

        val holder = NativeAdViewHolder(view)
        container.tag = holder

        return holder
    }

    fun updateSizeFlag(): Boolean {
        val scale = container.context.resources.displayMetrics.density

        // Example: 900x450 px at density 3 gives 300x150 dp, which is inside the range, so sizeOk
        // becomes false. Outside the range, sizeOk keeps its earlier value.
        val widthDp = (container.width / scale).toInt()
        val heightDp = (container.height / scale).toInt()

        // syarat tampil
        if (widthDp in 280..1200 &&
            heightDp <= 1200 &&
            heightDp >= 100
        ) {
            // hanya anggap sizeOk kalau benar-benar ada area tinggi
            sizeOk = heightDp >= 200
        }
        return sizeOk
    }
}
