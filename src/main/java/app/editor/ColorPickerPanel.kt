/*
 * Drives the text-color toolbar: a horizontal list of preset swatches led by one entry that opens
 * a hue/saturation/value picker panel, plus a transparency seek bar. Swatch taps, picker changes
 * and seek bar drags all push their result straight to the activity, through applyTextColor or the
 * current text view's alpha, while selectedColor and alpha keep the last value applied. The init
 * block must fill colorItems before the adapter is built, and the picker panel stays hidden until
 * entry 0 is tapped.
 */
package app.editor

import addtext.word.swag.textonphoto.textswag.R
import addtext.word.swag.textonphoto.textswag.activity.MainActivity
import addtext.word.swag.textonphoto.textswag.customview.colorpicker.ColorPickerHS
import addtext.word.swag.textonphoto.textswag.customview.colorpicker.ColorPickerValue
import addtext.word.swag.textonphoto.textswag.other.LinearLayoutManagerWithSmoothScroller

import android.graphics.Color
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapter.ColorAdapter

import app.listener.ColorChangedListener

import app.model.ColorItem

class ColorPickerPanel(private var activity: MainActivity, view: View) : ColorAdapter.ColorClickListener, ColorChangedListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Preset swatches as strings for Color.parseColor; preset i becomes list position i + 1,
     * because position 0 is the picker opener.
     */
    val colors = arrayOf("#FFFFFF", "#F5F5F5", "#D3D3D3", "#BEBEBE", "#696969", "#1C1C1C", "#000000", "#CD0000", "#EE0000", "#fe0000", "#fe3200", "#fe6400", "#fd9800", "#fecb00", "#fde500", "#fefe00", "#fffe32", "#fefd65", "#fdfe98", "#fefecc", "#fefee6", "#008637", "#329f2a", "#64b71f", "#7ec11a", "#98ce16", "#cce609", "#e5f202", "#191970", "#27408B", "#0000CD", "#0000FF", "#436EEE", "#4876FF", "#1E90FF", "#63B8FF","#98d7e6","#caebf2","#009fc6","#32b2cf","#66c4dd","#98d7e8", "#ef007f", "#f33599", "#f567b1", "#f799cb", "#fbcbe3","#fce4f1","#f815db","#e938d2", "#ef66dd", "#c840b6", "#ff43e7", "#3f0b44","#310a35","#af24bc","#c328d1" , "#d734e6" , "#e63bf5")
    val colorItems = ArrayList<ColorItem>()
    val colorRecycler: RecyclerView = view.findViewById(R.id.rvColor)
    lateinit var colorAdapter: ColorAdapter
    /**
     * Last color sent to the activity, from either a swatch or the picker; it starts as white,
     * which matches the first preset being marked selected.
     */
    var selectedColor = Color.WHITE
    lateinit var panelView: View
    lateinit var hexCodeView: TextView
    /**
     * Raw seek bar progress last applied as the text alpha; it stays 255 until the user drags the
     * bar.
     */
    var alpha = 255
    init {
        colorRecycler.layoutManager = LinearLayoutManagerWithSmoothScroller(activity)
        // item type 0 opens the color picker, item type 1 is a plain color
        val pickerItem = ColorItem()
        pickerItem.itemType = 0
        pickerItem.color = ""
        colorItems.add(pickerItem)
        for (i in 0 until colors.size) {
            val item = ColorItem()
            item.itemType = 1
            item.color = colors[i]
            // Only the first preset starts highlighted, so list position 1 is the initial
            // selection.
            item.selected = i == 0
            colorItems.add(item)
        }
        colorAdapter = ColorAdapter(activity, colorItems)
        colorAdapter.listener = this
        colorRecycler.adapter = colorAdapter
        //ColorPicker setup ------
        panelView = view.findViewById(R.id.tabColorPicker)
        val hueSaturationPicker = view.findViewById<ColorPickerHS>(R.id.colorPickerHS)
        val valuePicker = view.findViewById<ColorPickerValue>(R.id.colorPickerV)
        // Links the value view to the hue/saturation view; both then report through
        // onColorChanged.
        hueSaturationPicker.setColorPickerValue(valuePicker)
        hueSaturationPicker.setColorChangedListener(this)
        valuePicker.setColorChangedListener(this)
        hexCodeView = view.findViewById(R.id.tvHexCode)
        view.findViewById<View>(R.id.btnClose).setOnClickListener(this)
        view.findViewById<View>(R.id.btnDone).setOnClickListener(this)
        //Transparency ----
        view.findViewById<SeekBar>(R.id.sbTransparency).setOnSeekBarChangeListener(this)
    }

    /**
     * Position 0 only slides the picker panel in. Any other valid position highlights that swatch
     * alone, scrolls the list and applies the parsed color. Out-of-range positions are ignored.
     */
    override fun onColorSelected(position: Int) {
        if(position in 0 until colorItems.size) {
            if (position == 0) {
                val animation = AnimationUtils.loadAnimation(activity, R.anim.in_from_bottom)
                panelView.visibility = View.VISIBLE
                panelView.startAnimation(animation)
            } else {
                // Starts at 1 so the picker entry is never marked selected.
                for (index in 1 until colorItems.size) {
                    colorItems[index].selected = index == position
                }
                colorAdapter.notifyDataSetChanged()
                val layoutManager = colorRecycler.layoutManager as LinearLayoutManager
                val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                // Tapping the last fully visible swatch scrolls one step further, so if 6 is the
                // last fully visible position, tapping it brings 7 into view. Tapping the first
                // fully visible swatch scrolls back one step, but only when that position is above
                // 1.
                if (position == lastVisibleItemPosition) {
                    colorRecycler.smoothScrollToPosition(lastVisibleItemPosition + 1)
                } else if ((position == firstVisibleItemPosition) && (firstVisibleItemPosition > 1)) {
                    colorRecycler.smoothScrollToPosition(firstVisibleItemPosition - 1)
                }
                selectedColor = Color.parseColor(colorItems[position].color)
                activity.applyTextColor(selectedColor )
            }
        }
    }

    override fun onColorChanged(color: Int) {
        // Masks off the alpha byte so only RGB is shown; for example 0x80FF8800 is displayed as
        // "#FF8800".
        val hexCode = String.format("#%06X", 0xFFFFFF and color)
        hexCodeView.text = hexCode
        activity.applyTextColor(color)
        selectedColor = color
    }

    /**
     * Close and Done both end here, so neither one undoes a color the picker has already applied
     * live.
     */
    fun hidePanel(){
        val animation = AnimationUtils.loadAnimation(activity, R.anim.out_to_bottom)
        panelView.visibility = View.GONE
        panelView.startAnimation(animation)
    }

    override fun onClick(view: View?) {
        when(view!!.id){
            R.id.btnClose ->{
                hidePanel()
            }
            R.id.btnDone ->{
                hidePanel()
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    /**
     * Only user drags count, and progress is passed unchanged as the view's alpha. With no current
     * text view, only the stored alpha changes.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if(fromUser){
            activity.currentTypoView?.let {
                it.setAlpha(progress)
                it.invalidate()
            }

            alpha = progress
        }

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}
