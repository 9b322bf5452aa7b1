package transforms

import android.graphics.Bitmap
import com.bumptech.glide.load.Transformation

/** The shop's icon transformation, versioned by a key ("3"); the image passes unchanged. */
class ImageTransform(version: String) : Transformation<Bitmap>
