package addtext.word.swag.textonphoto.textswag.other

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Horizontal list layout for the editor's strips. RecyclerView.smoothScrollToPosition animates the scroll that
 * brings the item wholly into view.
 */
class LinearLayoutManagerWithSmoothScroller(context: Context) :
    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
