// Stands in for androidx.core.widget.ContentLoadingProgressBar (AndroidX Core): a ProgressBar whose posted
// steps the code calls under their shortened names, a (hide) and c (show).
package androidx.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public class ContentLoadingProgressBar extends ProgressBar {
    public ContentLoadingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void a(ContentLoadingProgressBar bar) {
        bar.setVisibility(View.GONE);
    }

    public static void c(ContentLoadingProgressBar bar) {
        // Shows even after a hide, while the library's posted show step skips showing once
        // dismissed.
        bar.setVisibility(View.VISIBLE);
    }
}
