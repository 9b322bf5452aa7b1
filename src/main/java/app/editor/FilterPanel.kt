/*
 * Shows a horizontal strip of photo filters with thumbnails, plus a brightness seek bar. The inner
 * LoadFiltersTask renders one source bitmap through up to twenty lookup images from assets and
 * appends each result to filters as it is produced, so the strip fills in step by step. Tapping a
 * filter highlights it and passes its path to the activity. The brightness bar edits the
 * activity's own brightness filter and re-renders its GPU image view. The adapter and the task
 * share the same filters list.
 */
package app.editor

import addtext.word.swag.textonphoto.textswag.R
import addtext.word.swag.textonphoto.textswag.activity.MainActivity
import addtext.word.swag.textonphoto.textswag.other.LinearLayoutManagerWithSmoothScroller

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.SeekBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapter.FilterAdapter
import app.callbacks.BackgroundRunnable

import app.model.FilterItem

import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter

import java.io.IOException

class FilterPanel(@JvmField var activity: MainActivity, view: View): FilterAdapter.FilterClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Starts at 0, which matches the "Normal" entry that the task marks selected.
     */
    private var selectedFilterIndex  = 0
    val filterRecycler: RecyclerView = view.findViewById(R.id.rvFilter)
    lateinit var filterAdapter: FilterAdapter
    var filters = ArrayList<FilterItem>()
    lateinit var brightnessBar: SeekBar
    init {
        brightnessBar = view.findViewById(R.id.sbBrightness)
        filterRecycler.layoutManager = LinearLayoutManagerWithSmoothScroller(activity)
        filterAdapter = FilterAdapter(activity, filters)
        filterAdapter.listener = this
        filterRecycler.adapter = filterAdapter
        // Defers BackgroundRunnable to a later main-thread turn instead of running it inside the
        // constructor.
        Handler(Looper.getMainLooper()).post(BackgroundRunnable(this, 1))
        brightnessBar.setOnSeekBarChangeListener(this)
    }

    /**
     * A repeat tap on the current filter does nothing. Otherwise it highlights the new filter,
     * nudges the strip at its visible edges the same way the color list does, and applies the
     * filter's path.
     */
    override fun onFilterSelected(position: Int) {
        if (selectedFilterIndex != position) {
            selectedFilterIndex = position
            for (index in 0 until (filters.size)) {
                filters[index].selected = index == position
            }
            filterAdapter.notifyDataSetChanged()
            val layoutManager = filterRecycler.layoutManager as LinearLayoutManager
            val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
            val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            if (position == lastVisibleItemPosition) {
                filterRecycler.smoothScrollToPosition(lastVisibleItemPosition + 1)
            } else if ((position == firstVisibleItemPosition) && (firstVisibleItemPosition > 1)) {
                filterRecycler.smoothScrollToPosition(firstVisibleItemPosition - 1)
            }
            // A position of -1 clears every highlight above but applies no filter.
            if (position != -1) {
                val filterPath = filters[position].path
                activity.applyFilter(filterPath)
            }
        }
    }
    /**
     * onPreExecute runs on the UI thread: it empties the list and builds one lookup filter inside
     * a group. doInBackground reuses that pair for every asset, swapping in the lookup bitmap and
     * re-merging before each render. Items reach the list only through publishProgress, so the
     * list is changed only in onProgressUpdate on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    inner class LoadFiltersTask: AsyncTask<Bitmap, FilterItem, Void>(){
        lateinit var filterGroup: GPUImageFilterGroup
        lateinit var lookupFilter: GPUImageLookupFilter
        override fun doInBackground(vararg params: Bitmap?): Void? {
            // Expects the source bitmap as the first execute argument; the "Normal" entry shows it
            // unfiltered.
            val original = params[0]
            val normalFilterItem = FilterItem()
            normalFilterItem.path = "normal"
            normalFilterItem.thumbnail = original
            normalFilterItem.name = "Normal"
            normalFilterItem.selected = true
            publishProgress(normalFilterItem)
            // Loads assets F1.png to F20.png in order. The first IOException ends the task,
            // keeping the items already added; if F7 fails, for example, the strip holds Normal
            // plus F1 to F6.
            for (index in 1..20){
                val filterItem = FilterItem()
                val gpuImage = GPUImage(activity)
                try {
                    val path = "app/filter/F$index.png"
                    val bitmap: Bitmap = activity.assets.open(path).use { BitmapFactory.decodeStream(it) }
                    lookupFilter.setIntensity(1.0F)
                    lookupFilter.setBitmap(bitmap)
                    filterGroup.updateMergedFilters()
                    gpuImage.setFilter(filterGroup)
                    val filteredImage = gpuImage.getBitmapWithFilterApplied(original)
                    // Stores an asset URI rather than the relative path opened above; applyFilter
                    // receives this URI, or "normal" for the first entry.
                    filterItem.path = "file:///android_asset/app/filter/F$index.png"
                    filterItem.thumbnail = filteredImage
                    filterItem.name = "F$index"
                    publishProgress(filterItem)
                } catch (ioe: IOException) {
                    ioe.printStackTrace()
                    return null
                }
            }
            return null
        }

        override fun onPreExecute() {
            super.onPreExecute()
            filters.clear()
            filterGroup = GPUImageFilterGroup()
            lookupFilter = GPUImageLookupFilter()
            filterGroup.addFilter(lookupFilter)
        }

        override fun onProgressUpdate(vararg values: FilterItem?) {
            super.onProgressUpdate(*values)
            filters.add(values[0]!!)
            filterAdapter.notifyDataSetChanged()
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)

        }
    }
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if(fromUser) {
            // Centers the bar on 50: progress 0 gives -1.0, 50 gives 0 and 75 gives 0.5.
            val brightness = (progress - 50) / 50.0f
            activity.brightnessFilter.setBrightness(brightness)
            // The merged filter list must be rebuilt after a parameter change, before the group is
            // reassigned and rendered again.
            activity.filterGroup.updateMergedFilters()
            activity.gpuImageView.filter = activity.filterGroup
            activity.gpuImageView.requestRender()
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }


}
