/*
 * Reads the saved pictures once, in onCreate, into galleryModelList, which the CollectionAdapter
 * shares and shows as a three-column grid. Row taps and long presses come back through
 * onEntryClicked and onEntryChanged. Selection lives on each GalleryModel's selected flag.
 * setSelectionMode is the one place that recounts it, shows or hides the delete button and
 * refreshes the grid. Deleting goes through a confirmation dialog whose positive button hands over
 * to DeleteSelectedListener.
 */
package addtext.word.swag.textonphoto.textswag.activity

import addtext.word.swag.textonphoto.textswag.R
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.CollectionAdapter
import app.adapter.ItemActionListener
import app.ads.AppHelpers
import app.ads.ImageLoader
import app.callbacks.ActivityClickAction
import app.callbacks.CollectionDismissListener
import app.callbacks.DeleteSelectedListener
import app.callbacks.DismissListener
import gallery.GalleryModel

/**
 * The pictures the editor saved, newest first, in a grid below the one shown large. A long press
 * starts choosing pictures to delete.
 */
class CollectionActivity : AppCompatActivity(), View.OnClickListener, ItemActionListener {
    companion object {
        /** The picture shown first when none was given. */
        const val DEFAULT_INDEX = 0
    }

    /**
     * Set once in onCreate from whether the intent carried a path extra. onBackPressed uses it to
     * choose between the dialog and finishing.
     */
    @JvmField
    var startedWithPath = false
    /**
     * The same list instance is handed to the adapter, so changes to it show after
     * notifyDataSetChanged.
     */
    @JvmField
    val galleryModelList = ArrayList<GalleryModel>()
    /**
     * Recomputed by setSelectionMode. The delete button opens its dialog only when this is above
     * zero.
     */
    @JvmField
    var selectedCount = 0
    lateinit var adapter: CollectionAdapter
    lateinit var imgPreview: ImageView
    lateinit var btnDelete: View
    /**
     * Kept so that setSelectionMode can tell whether the large picture is still in the list.
     */
    var shownUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collection)
        findViewById<View>(R.id.btnBack).setOnClickListener(this)
        btnDelete = findViewById(R.id.btnDelete)
        btnDelete.setOnClickListener(this)
        imgPreview = findViewById(R.id.imgPreview)
        // The editor names its pictures TS_<milliseconds>, so the names sort by age.
        AppHelpers.helpers.getPicturesDir(this).listFiles()?.filter { it.name.startsWith("TS_") }
            ?.sortedByDescending { it.name }
            ?.forEach { galleryModelList.add(GalleryModel(Uri.fromFile(it))) }
        val path = intent.getStringExtra("path")
        startedWithPath = path != null
        // Without the extra, the first and newest picture is shown. With an empty folder,
        // getOrNull gives null and the preview is cleared.
        show(if (path != null) Uri.parse(path) else galleryModelList.getOrNull(DEFAULT_INDEX)?.uri)
        // Each cell is a third of the screen width, matching the three grid columns; for example,
        // a 1080 px screen gives 360 px cells.
        adapter = CollectionAdapter(this, galleryModelList, resources.displayMetrics.widthPixels / 3)
        adapter.listener = this
        val grid = findViewById<RecyclerView>(R.id.rvCollection)
        grid.layoutManager = GridLayoutManager(this, 3)
        grid.adapter = adapter
    }

    /**
     * The uri is recorded before loading, so later checks see it. A null uri clears the preview
     * instead.
     */
    fun show(uri: Uri?) {
        shownUri = uri
        if (uri == null) imgPreview.setImageDrawable(null) else ImageLoader.with(this).load(uri).into(imgPreview)
    }

    /**
     * Entering or staying in selection mode keeps the chosen pictures; leaving it clears them. The
     * large picture goes back to the first one when its file was deleted.
     */
    fun setSelectionMode(enabled: Boolean) {
        if (!enabled) galleryModelList.forEach { it.selected = false }
        // The count is taken afresh rather than adjusted, so it stays right after toggles, long
        // presses and deletions.
        selectedCount = galleryModelList.count { it.selected }
        adapter.selectionMode = enabled
        btnDelete.visibility = if (enabled) View.VISIBLE else View.GONE
        adapter.notifyDataSetChanged()
        // Example: the list is A, B, C with B shown. B is deleted, leaving A and C, so A is shown.
        // If the list is now empty, the preview is cleared.
        if (galleryModelList.none { it.uri == shownUri }) show(galleryModelList.getOrNull(DEFAULT_INDEX)?.uri)
    }

    /**
     * The tag is ignored, and position indexes galleryModelList directly. In selection mode a tap
     * toggles the item, and the mode stays on even when the count drops to zero.
     */
    override fun onEntryClicked(tag: String, position: Int) {
        val item = galleryModelList[position]
        if (adapter.selectionMode) {
            item.selected = !item.selected
            setSelectionMode(true)
        } else show(item.uri)
    }

    /**
     * A long press always selects rather than toggles, so long-pressing a chosen item keeps it
     * chosen.
     */
    override fun onEntryChanged(tag: String, position: Int) {
        galleryModelList[position].selected = true
        setSelectionMode(true)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnBack -> onBackPressed()
            // With nothing chosen, the delete button does nothing.
            R.id.btnDelete -> if (selectedCount > 0) {
                AlertDialog.Builder(this).apply {
                    setTitle(getString(R.string.confirm))
                    setMessage("Delete the chosen pictures?")
                    setPositiveButton(getString(android.R.string.yes), DeleteSelectedListener(this@CollectionActivity))
                    setNegativeButton(getString(android.R.string.no), DismissListener.DISMISS_PLAIN)
                }.show()
            }
        }
    }

    /**
     * Back leaves selection mode first. Opened from the editor after a save, it asks whether to go
     * to the start screen or back to the editor.
     */
    override fun onBackPressed() {
        // Selection mode is checked first, so one back press only clears the choice.
        if (adapter.selectionMode) {
            setSelectionMode(false)
        } else if (startedWithPath) {
            AlertDialog.Builder(this).apply {
                setMessage("Go to the start screen or back to the editor?")
                setPositiveButton("Start screen", ActivityClickAction(this@CollectionActivity, 0))
                setNegativeButton("Editor", CollectionDismissListener(this@CollectionActivity))
            }.show()
        } else {
            finish()
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
    }
}
