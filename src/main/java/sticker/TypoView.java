/*
 * Draws a text sticker and lets the user drag, pinch, rotate and tap it. bindConfig takes a style
 * config and text, picks a border drawable whose size becomes the sticker frame, splits the text
 * into lines (at random in line mode 0), and builds positioned TextItems. onDraw paints those
 * items through displayMatrix, then in edit mode the outline and corner icons in view coordinates.
 * onTouchEvent edits displayMatrix: each gesture copies it into savedMatrix, builds a candidate in
 * transformMatrix and copies it back. bindConfig must run before sizing, drawing or touch, because
 * getSTWidth and getSTHeight need border or frame.
 */
package sticker;

import addtext.word.swag.textonphoto.textswag.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;

import zoom.ScaleIconHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Many array fields are shared scratch buffers, so methods using the same one overwrite each
 * other's values; containsPoint, for one, overwrites pointBuffer.
 */
public final class TypoView extends View {

    /**
     * Each icon's mode picks its corner in onDraw: 0 top-left, 1 top-right, 2 bottom-left, 3
     * bottom-right. Any other mode leaves the icon where it was last placed.
     */
    public final ArrayList<StickerIcon> icons = new ArrayList<>(4);
    public final Paint outlinePaint = new Paint();
    /**
     * Eight floats as four x,y pairs in the order resetCorners writes them: top-left, top-right,
     * bottom-left, bottom-right. corners holds sticker coordinates and transformedCorners the same
     * points in view coordinates.
     */
    public final float[] transformedCorners = new float[8];
    public final float[] corners = new float[8];
    /**
     * mappedPoint receives the mapped sticker centre in ACTION_DOWN. pointBuffer is its source
     * there and also the input buffer of containsPoint.
     */
    public final float[] mappedPoint = new float[2];
    public final float[] pointBuffer = new float[2];
    /**
     * Largest finger movement, in pixels, for which a release still counts as a tap.
     */
    public int touchSlop;
    /**
     * Icon found under the ACTION_DOWN point. Mode 3 sends the rest of the gesture to its handler.
     */
    public StickerIcon touchedIcon;
    public boolean showIcons;
    public boolean showBorder;
    public OnStickerOperationListener listener;
    
    /**
     * View coordinates. ACTION_DOWN sets this to the sticker centre, a second finger to the
     * midpoint of the first two pointers. Scaling, rotation and snapping all turn about it.
     */
    public PointF pivot = new PointF();
    /**
     * For a pinch, the finger distance and finger-line angle when the second finger landed.
     * clampScale divides by startSpan, and the rotation delta is measured from startAngle.
     */
    public float startSpan = 0F;
    public float startAngle = 0F;
    /**
     * 1 drag, 2 pinch, 3 icon press. Every ACTION_UP and ACTION_POINTER_UP sets it back to 0.
     */
    public int touchMode = 0x0;// no touching
    /**
     * Uptime of the previous ACTION_UP of any gesture, read by the double-tap test.
     */
    public long lastTapTime = 0;
    /**
     * Position of the first finger at ACTION_DOWN. Drags measure from it, and findIconAt hit-tests
     * against it, so it must be set before findIconAt is called.
     */
    public float downX;
    public float downY;
    /**
     * Filled by getMatrixRotation on each call.
     */
    public final float[] matrixValues = new float[9];
    /**
     * Working buffers for containsPoint, which fills all of them on every call.
     */
    public final float[] mappedOutline = new float[8];
    public final float[] mappedPoint2 = new float[2];
    public final float[] baseCorners = new float[8];
    public final float[] rotatedCorners = new float[8];
    public final RectF hitRect = new RectF();
    /**
     * Chosen in bindConfig. Its intrinsic size sets the sticker's width and height, and onDraw
     * draws it stretched to frame.
     */
    public Drawable border;
    /**
     * Maps sticker coordinates (origin at the frame's top-left) to view coordinates. Drawing,
     * outline mapping, hit tests and getCurrentAngle all read it.
     */
    public final Matrix displayMatrix = new Matrix();
    /**
     * When false, onDraw skips the outline and icons and findIconAt finds nothing.
     */
    public boolean inEditMode = true;

    public StickerConfig config;
    /**
     * Paint for the frame rectangle. It is created in bindConfig, so setAlpha and setColor skip it
     * until then.
     */
    public Paint backgroundPaint;
    /**
     * Set only in line mode 0 from the style. Otherwise it keeps its last value, starting at 0,
     * and buildTextItems still reads it to size the background image.
     */
    public int orientation;
    public String text;
    /**
     * Rectangle from 0,0 to the border's intrinsic size, built in bindConfig. Line positions in
     * buildTextItems are fractions of it.
     */
    public Rect frame;
    /**
     * Centring and fitting matrix from onSizeChanged. Each size change copies it into
     * displayMatrix, which drops any user transform.
     */
    public final Matrix baseMatrix = new Matrix();
    /**
     * Copy of displayMatrix when the gesture started, or when the pinch began. Every move rebuilds
     * from it, so offsets and scale factors are totals, not increments.
     */
    public final Matrix savedMatrix = new Matrix();
    /**
     * Candidate matrix for the current move. clampScale and snapRotation read it, so it must first
     * be reset to savedMatrix.
     */
    public final Matrix transformMatrix = new Matrix();
    /**
     * Draw order. An optional background image comes first, then the lines, with a separator item
     * possibly inserted between them.
     */
    public final ArrayList<TextItem> textItems = new ArrayList<>();

    /**
     * Output of splitTextIntoLines. buildTextItems removes the first entry when that line is drawn
     * vertically.
     */
    public final ArrayList<String> lines = new ArrayList<String>();
    /**
     * Copy of the last random split. A new split that matches it is rejected, so rebinding the
     * same text changes the layout.
     */
    public final ArrayList<String> previousLines = new ArrayList<String>();

    /**
     * Index in textItems of the item drawn as a horizontal bar, or -1 for none.
     */
    public int separatorIndex = -1;

    /**
     * Line mode 0 chooses a random line count from the word count and orientation, then fills
     * lines so one randomly chosen line takes the leftover words. Any other line mode puts one
     * word on each line.
     */
    public final void splitTextIntoLines() {
        lines.clear();
        // Splits on runs of whitespace. A leading space yields an empty first word, and an empty
        // text yields one empty word.
        String[] words = text.split("\\s+");
        int numberOfWords = words.length;
        int numberOfLines = 1;

        if(config.getStyle().getLineMode() == 0){

            // randomInRange includes both bounds. For example, 10 words in orientation 1 gives 2,
            // 3 or 4 lines.
            if (orientation == 0) {
                if (numberOfWords >= 16) {
                    numberOfLines = randomInRange(4, 6);
                } else if (numberOfWords > 8) {
                    numberOfLines = randomInRange(3, 5);
                } else {
                    numberOfLines = randomInRange(1, 4);
                }

            } else if (orientation == 1) {

                if (numberOfWords >= 16) {
                    numberOfLines = randomInRange(3, 5);
                } else if (numberOfWords > 8) {
                    numberOfLines = randomInRange(2, 4);
                } else {
                    numberOfLines = randomInRange(1, 3);
                }

            } else {
                if (numberOfWords >= 16) {
                    numberOfLines = randomInRange(4, 5);
                } else if (numberOfWords > 8) {
                    numberOfLines = randomInRange(3, 4);
                } else {
                    numberOfLines = randomInRange(2, 3);
                }
            }

            // Example: 10 words over 3 lines gives round(3.33) = 3 words per line.
            // fullLineTotalIndex is then 10 - 2*3 = 4, so the chosen line holds 4 words and the
            // others 3.
            int numberOfWordsPerLine = Math.round((float) numberOfWords / numberOfLines);
            int fullLineRandomIndex = -1;
            int fullLineTotalIndex = -1;
            if (numberOfLines > 1) {
                int otherLines = numberOfLines - 1;
                // Any line, including the last, can be the one with the leftover count. If
                // fullLineTotalIndex is 0 or less (3 words over 4 lines gives 1 per line and 0
                // left), the chosen line only ends at the last word.
                fullLineRandomIndex = randomInRange(0, otherLines);
                fullLineTotalIndex = numberOfWords - (otherLines * numberOfWordsPerLine);
            }

            int firstWord = 0;
            int index = 0;
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < numberOfLines; i++) {
                index = 0;
                for (int w = firstWord; w < numberOfWords; w++) {
                    if (index == 0) {
                        line = new StringBuilder(words[w]);
                    } else {
                        line.append(" ").append(words[w]);
                    }
                    // The randomly chosen line ends after fullLineTotalIndex words, every other
                    // line after numberOfWordsPerLine words, and any line at the last word. w is
                    // kept so the next line starts at the word after it.
                    boolean lineFull = i == fullLineRandomIndex ? index == (fullLineTotalIndex - 1) : index == (numberOfWordsPerLine - 1);
                    if (lineFull || w == numberOfWords - 1) {
                        firstWord = w;
                        break;
                    }
                    index++;
                }
                // Once the words run out, the remaining outer passes build empty lines and skip
                // them here. The result can therefore have fewer lines than numberOfLines.
                if (!"".equals(line.toString())) {
                    lines.add(line.toString());
                }
                // The inner loop always stops at the last word before index can reach
                // numberOfWords. This exit is taken only when there are no words at all.
                if (index == numberOfWords) {
                    break;
                }
                line = new StringBuilder();
                firstWord++;
            }
            // retry until the split differs from the previous one
            if (lines.equals(previousLines) && numberOfWords > 1) {
                splitTextIntoLines();
                return;
            }
            previousLines.clear();
            previousLines.addAll(lines);
        }else{
            // previousLines is not updated in this mode.
            lines.addAll(Arrays.asList(words));
        }

    }

    /**
     * Passes a null attribute set, so no XML attributes are read. The three default icons go to
     * top-right (delete), bottom-right (zoom) and bottom-left (rotate), according to the
     * mode-to-corner mapping in onDraw.
     */
    public TypoView(Context context) {
        super(context, null);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        showIcons = true;
        showBorder = true;
        outlinePaint.setAntiAlias(true);
        // outline color
        outlinePaint.setColor(Color.parseColor("#00bcc9"));
        // Sets full opacity after setColor, whose colour string carries its own alpha.
        outlinePaint.setAlpha(255);
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_st_delete), 1, 1F);
        deleteIcon.handler = new DeleteIconHandler();
        StickerIcon sizeIcon = new StickerIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_st_zoom), 3, 1F);
        sizeIcon.handler = new ScaleIconHandler();
        StickerIcon rotateIcon = new StickerIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_st_rotate), 2, 1F);
        rotateIcon.handler = new RotateIconHandler();
        icons.clear();
        icons.add(deleteIcon);
        icons.add(sizeIcon);
        icons.add(rotateIcon);
    }

    /**
     * Both bounds are inclusive: randomInRange(1, 4) calls nextInt(4) and adds 1, giving 1 to 4.
     * It creates a new Random on every call.
     */
    public final int randomInRange(int min, int max) {
        return new Random().nextInt((max - min) + 1) + min;
    }

    @Override
    public final void onDraw(Canvas canvas) {

        int index = 0;

        // The border is drawn in its own save/restore pass. The second pass then applies
        // displayMatrix again for the frame rectangle and items.
        if (config != null) {
            canvas.save();
            canvas.concat(displayMatrix);
            if(border != null) {
                border.setBounds(frame);
                border.draw(canvas);
            }
            canvas.restore();
            canvas.save();
            canvas.concat(displayMatrix);

            // Frame type 0 draws no rectangle. Type 1 strokes it and other types fill it,
            // following the paint style set in bindConfig.
            if(config.getStyle().getFrame().getFrameType() != 0) {
                canvas.drawRect(0, 0, getSTWidth(), getSTHeight(), backgroundPaint);
            }

            // List order is paint order, so a background image at index 0 lies under every line.
            for (int m = 0 ; m < textItems.size() ; m++){
                TextItem textItem = textItems.get(m);
                if (textItem.image == null){
                    // The bar is a horizontal line through the item's vertical centre with a
                    // stroke as wide as the item is tall, so it fills the item's box exactly. The
                    // paint's style stays STROKE afterwards.
                    if(m == separatorIndex){
                        Path p = new Path();
                        p.moveTo(textItem.left, textItem.top + textItem.height / 2);
                        p.lineTo(textItem.left + textItem.width, textItem.top +textItem.height / 2);

                        textItem.paint.setStyle(Paint.Style.STROKE);
                        textItem.paint.setStrokeWidth(textItem.height);

                        canvas.drawPath(p, textItem.paint);
                    }else{
                        // Moves the origin to the item's top edge at its horizontal centre and
                        // rotates there. The inverse rotate and translate at the end return the
                        // canvas to the sticker matrix before the next item.
                        canvas.translate(textItem.left + (textItem.width/2), textItem.top);
                        canvas.rotate(textItem.rotation);
                        if(this.config.getStyle().getAlignment()  == 0) {
                            textItem.paint.setTextAlign(Paint.Align.CENTER);
                            // Baseline at height minus descent, so descenders end on the item's
                            // bottom edge.
                            canvas.drawText(textItem.text, 0f, textItem.height - textItem.descent, textItem.paint);
                        }else if(this.config.getStyle().getAlignment() == 1){
                            // Alignment 1 moves the origin to the item's left edge and alignment 2
                            // to its right edge, each undone right after drawing. Any other
                            // alignment value draws no text.
                            canvas.translate(-(textItem.width/2), 0);
                            textItem.paint.setTextAlign(Paint.Align.LEFT);
                            canvas.drawText(textItem.text, 0f, textItem.height - textItem.descent, textItem.paint);
                            canvas.translate(textItem.width/2, 0);
                        }else if(this.config.getStyle().getAlignment() == 2){
                            canvas.translate(textItem.width/2, 0);
                            textItem.paint.setTextAlign(Paint.Align.RIGHT);
                            canvas.drawText(textItem.text, 0f, textItem.height - textItem.descent, textItem.paint);
                            canvas.translate(-(textItem.width/2), 0);
                        }
                        canvas.rotate(-textItem.rotation);
                        canvas.translate(-(textItem.left + (textItem.width/2)), -textItem.top);
                    }
                }else{
                    textItem.image.draw(canvas);
                }
            }

            canvas.restore();
        }
        if (inEditMode) {
            if (showBorder || showIcons) {

                // The outline follows the transformed frame corners, so it tilts and scales with
                // the sticker, but the lines keep a thickness set in view pixels.
                resetCorners(corners);
                mapPoints(transformedCorners, corners); // current corners on screen
                float x1 = transformedCorners[0];
                float y1 = transformedCorners[1];
                float x2 = transformedCorners[2];
                float y2 = transformedCorners[3];
                float x3 = transformedCorners[4];
                float y3 = transformedCorners[5];
                float x4 = transformedCorners[6];
                float y4 = transformedCorners[7];
                if (showBorder) {
                    canvas.drawLine(x1, y1, x2, y2, outlinePaint);//top left - top right
                    canvas.drawLine(x1, y1, x3, y3, outlinePaint);//top left - bottom left
                    canvas.drawLine(x2, y2, x4, y4, outlinePaint);//top right - bottom right
                    canvas.drawLine(x4, y4, x3, y3, outlinePaint);//bottom right - bottom left
                }
                if (showIcons) {
                    // Direction from the bottom-left corner to the bottom-right one. This equals
                    // the sticker's rotation, so icons turn with the sticker.
                    float iconAngle = angleBetween(x4, y4, x3, y3);
                    while (index < icons.size()) {
                        StickerIcon iconDrawable = icons.get(index);
                        int mode = iconDrawable.mode;
                        if (mode != 0) {
                            if (mode != 1) {
                                if (mode != 2) {
                                    if (mode == 3) {
                                        placeIcon(iconDrawable, x4, y4, iconAngle);
                                    }
                                } else {
                                    placeIcon(iconDrawable, x3, y3, iconAngle);
                                }
                            } else {
                                placeIcon(iconDrawable, x2, y2, iconAngle);
                            }
                        } else {
                            placeIcon(iconDrawable, x1, y1, iconAngle);
                        }
                        // placeIcon also stores the icon centre that findIconAt tests, so icons
                        // can only be hit where they were last drawn.
                        canvas.save();
                        canvas.concat(iconDrawable.matrix);
                        iconDrawable.drawable.setBounds(iconDrawable.bounds);
                        iconDrawable.drawable.draw(canvas);
                        canvas.restore();
                        index++;
                    }
                }
            }
        }
    }

    /**
     * Once bindConfig has built frame from the border, both branches give the same width.
     */
    public int getSTWidth() {
        if (border != null) {
            return this.border.getIntrinsicWidth();
        }
        return frame.width();
    }

    public int getSTHeight() {
        if (this.border != null) {
            return this.border.getIntrinsicHeight();
        }
        return frame.height();
    }

    /**
     * Example: a 1080 x 1920 view and a 600 x 600 sticker. The translate (240, 660) centres the
     * sticker. The narrower view side gives 1080/600 = 1.8, halved to 0.9 about (540, 960),
     * leaving it 540 pixels wide and still centred.
     */
    @Override//resize coordinate mapping
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float viewWidth = w ;
        float viewHeight = h ;
        this.baseMatrix.reset();
        float width = (float) getSTWidth();
        float height = (float) getSTHeight();
        baseMatrix.postTranslate((viewWidth - width)/2, (viewHeight - height)/2);
        float scale = 1.0f;
        //relative with w,h of image
        if (viewWidth < viewHeight) {
            scale = viewWidth / width;
        } else {
            scale = viewHeight / height;
        }
        baseMatrix.postScale(scale/2, scale/2, viewWidth / 2F, viewHeight / 2F);

        this.displayMatrix.reset();
        this.displayMatrix.set(this.baseMatrix);
        invalidate();
    }


    /**
     * Returning false from ACTION_DOWN tells Android this view wants no more events from that
     * gesture. Every other path returns true.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouchEvent(MotionEvent event) {
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN :
                // Mode 1 (drag) needs the finger inside the rotated frame. An icon hit below
                // overrides it with mode 3.
                if (this.containsPoint(event.getX(), event.getY())) {// on rectangle bounding
                    this.touchMode = 0x1;
                }
                this.downX = event.getX();
                this.downY = event.getY();
                // The sticker centre is mapped to view coordinates so span and angle are measured
                // from where the user sees the centre. The drag branch does not use them, and a
                // second finger replaces them.
                this.pivot.set(this.getSTWidth() / 2F, this.getSTHeight() / 2F);
                this.pointBuffer[0] = this.pivot.x;
                this.pointBuffer[1] = this.pivot.y;
                this.mapPoints(this.mappedPoint, this.pointBuffer);
                this.pivot.set(this.mappedPoint[0], this.mappedPoint[1]);
                this.startSpan = this.pointDistance(this.pivot.x, this.pivot.y, this.downX, this.downY);// distance from center to touch
                this.startAngle = this.angleBetween(this.pivot.x, this.pivot.y, this.downX, this.downY);// angle from center to touch

                this.touchedIcon = this.findIconAt();
                if (this.touchedIcon != null) {
                    this.touchMode = 0x3;
                    IconTouchListener touchListener = this.touchedIcon.handler;
                    if (touchListener != null) {
                        touchListener.onActionDown(this, event);
                    }
                }
                // This snapshot is the starting point for the moves of this gesture until a pinch
                // takes a new one.
                this.savedMatrix.set(this.displayMatrix);
                // A hit on the frame or an icon selects the sticker and redraws it, so the outline
                // and icons appear.
                boolean hit = this.containsPoint(event.getX(), event.getY()) || this.touchedIcon != null;
                if (hit) {
                    if (this.listener != null) {
                        this.listener.onStickerSelected(this);
                    }
                    this.invalidate();
                }
                if (!hit) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN :// pinch with two finger
                // Span and angle between pointers 0 and 1. They are measured even if the pinch is
                // then refused.
                this.startSpan = this.pointerSpan(event);
                this.startAngle = this.pointerAngle(event);
                if (event != null && event.getPointerCount() >= 2) {
                    float midX = (event.getX(0) + event.getX(1)) / 2.0f;
                    float midY = (event.getY(0) + event.getY(1)) / 2.0f;
                    this.pivot.set(midX, midY);
                } else {
                    this.pivot.set(0F, 0F);
                }
                // A pinch starts only when the second finger is inside the sticker and no icon lay
                // under the first finger's down point.
                if (this.containsPoint(event.getX(0x1), event.getY(0x1)) && this.findIconAt() == null) {
                    this.touchMode = 0x2;
                    // The pinch starts from the sticker as it is now, after any drag so far.
                    this.savedMatrix.set(this.displayMatrix);
                }
                break;
            case MotionEvent.ACTION_MOVE :

                // Drag: total finger offset since ACTION_DOWN, added to the snapshot. A pinch that
                // ends leaves mode 0, so the remaining finger moves nothing.
                if (this.touchMode == 0x1) {
                    this.transformMatrix.set(this.savedMatrix);
                    this.transformMatrix.postTranslate(event.getX() - this.downX, event.getY() - this.downY);
                    this.displayMatrix.set(this.transformMatrix);
                } else if (this.touchMode == 0x2) {
                    float span = this.pointerSpan(event);
                    float rotation = this.pointerAngle(event);
                    this.transformMatrix.set(this.savedMatrix);
                    // clampScale reads the snapshot's scale from transformMatrix, which was just
                    // reset to savedMatrix.
                    float scale = this.clampScale(span);
                    this.transformMatrix.postScale(scale, scale, this.pivot.x, this.pivot.y);//scaling
                    this.transformMatrix.postRotate(rotation - this.startAngle, this.pivot.x, this.pivot.y);// rotating
                    // Snapping runs after the pinch rotation so it sees the final angle.
                    this.snapRotation();
                    this.displayMatrix.set(this.transformMatrix);
                } else if (this.touchMode == 0x3) {
                    if (this.touchedIcon != null) {
                        IconTouchListener handler = this.touchedIcon.handler;
                        if (handler != null) {
                            handler.onActionMove(this, event);
                        }
                    }
                }
                // Redraws on every move, even in mode 0.
                invalidate();
                break;
            case MotionEvent.ACTION_UP : {
                long upTime = SystemClock.uptimeMillis();
                if (this.touchMode == 0x3) {
                    IconTouchListener handler;
                    StickerIcon icon = this.touchedIcon;
                    if (icon != null && (handler = icon.handler) != null) {
                        handler.onActionUp(this, event);
                    }
                }
                // A tap is a drag-mode release moved less than touchSlop on both axes and still
                // inside the sticker. It is a double tap if the previous release of any gesture
                // was under 200 ms before.
                if (this.touchMode == 0x1 && Math.abs(event.getX() - this.downX) < (float) this.touchSlop && Math.abs(event.getY() - this.downY) < (float) this.touchSlop && this.containsPoint(event.getX(), event.getY())) {

                    this.touchMode = 0x4;
                    if (upTime - this.lastTapTime < 0xC8) {
                        if (this.listener != null) {
                            this.listener.onStickerDoubleTapped(this);
                        }
                    }
                }
                this.touchMode = 0x0;
                // Stored on every release, not only taps, so a quick tap right after a drag also
                // fires a double tap.
                this.lastTapTime = upTime;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP :
                this.touchMode = 0x0;
                break;
        }
        return true;
    }

    /**
     * Writes the frame's corners in sticker coordinates in the fixed order top-left, top-right,
     * bottom-left, bottom-right that onDraw and containsPoint expect.
     */
    public final void resetCorners(@NonNull float[] corners) {
        corners[0] = 0F;
        corners[1] = 0F;
        corners[2] = (float) getSTWidth();
        corners[3] = 0F;
        corners[4] = 0F;
        corners[5] = (float) getSTHeight();
        corners[6] = (float) getSTWidth();
        corners[7] = (float) getSTHeight();
    }

    // keeps the total scale between 0.3 and 8.5
    public final float clampScale(float span) {

        // MSCALE_X and MSKEW_Y hold s*cos(a) and s*sin(a), so their hypotenuse is the uniform
        // scale s whatever the rotation.
        float values[] = new float[9];
        this.transformMatrix.getValues(values);
        float currentScale = (float) Math.sqrt(
                values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y] + values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]);
        float factor = span / this.startSpan;
        float minScale = 0.3f, maxScale = 8.5f;
        // Returns a factor that lands exactly on the limit. Example: scale 8.0 and a factor of 1.2
        // would give 9.6, so it returns 8.5/8.0 = 1.0625.
        if (currentScale * factor <= minScale && factor < 1)
            return minScale / currentScale;
        if (currentScale * factor >= maxScale && factor > 1)
            return maxScale / currentScale;
        return factor;
    }


    /**
     * Zero unless at least two pointers are down.
     */
    public final float pointerSpan(@Nullable MotionEvent event) {
        if (event != null && event.getPointerCount() >= 2) {
            return this.pointDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
        }
        return 0.0F;
    }

    /**
     * Zero unless at least two pointers are down.
     */
    public final float pointerAngle(@Nullable MotionEvent event) {
        if (event != null && event.getPointerCount() >= 2) {
            return this.angleBetween(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
        }
        return 0.0F;
    }

    public final float pointDistance(float x1, float y1, float x2, float y2) {
        double dx = x1 - x2;
        double dy = y1 - y2;
        return (float) Math.sqrt(dy * dy + dx * dx);
    }

    /**
     * Degrees in -180 to 180 of the direction from the second point to the first. With y growing
     * downward, (0,10) from (0,0) gives 90.
     */
    public final float angleBetween(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y1 - y2, x1 - x2));
    }

    // snaps the rotation to 0, 90 or 180 degrees when within 10 degrees of it
    public final void snapRotation() {

        // Example: 84 degrees post-rotates by 6 to 90. For -95, the second test in the negative
        // branch post-rotates by 5 to -90. Exact snap angles fail the strict tests and stay as
        // they are.
        float angle = getMatrixRotation(this.transformMatrix);
        float[] snapAngles1 = {90.0F, 180.0F};
        float[] snapAngles2 = {-90.0F, -180.0F};

        if ((angle > 0 && angle < 10) || (angle < 0 && angle > -10)) {
            this.transformMatrix.postRotate(0.0F - angle, this.pivot.x, this.pivot.y);
            return;
        }

        if (angle > 0) {
            for (int i = 0; i < 2; i++) {
                if ((angle > (snapAngles1[i]-10) && angle < (snapAngles1[i])) || (angle > (snapAngles1[i]) && angle < (snapAngles1[i]+10))) {
                    this.transformMatrix.postRotate((snapAngles1[i]-angle), this.pivot.x, this.pivot.y);
                }
            }
        } else if(angle < 0){
            for (int i = 0; i < 2; i++) {
                if ((angle > (snapAngles2[i]) && angle < (snapAngles2[i]+10)) || (angle < (snapAngles2[i]) && angle > (snapAngles2[i]-10))) {
                    this.transformMatrix.postRotate((snapAngles2[i]-angle), this.pivot.x, this.pivot.y);
                }
            }
        }

    }

    /**
     * Maps sticker coordinates to view coordinates through displayMatrix.
     */
    public final void mapPoints(@NonNull float[] dst, @NonNull float[] src) {
        this.displayMatrix.mapPoints(dst, src);
    }


    @Nullable
    public final StickerIcon findIconAt() {
        // Icons are drawn only in edit mode and when shown, so only then can they be hit.
        if (!inEditMode || !showIcons) return null;
        Iterator<StickerIcon> iterator = this.icons.iterator();
        while (iterator.hasNext()) {
            StickerIcon icon = iterator.next();
            float x = icon.x - this.downX;
            float y = icon.y - this.downY;
            // Accepts a touch within twice the icon's radius of its centre. The first icon in list
            // order wins when ranges overlap.
            if ((x * x) + (y * y) <= Math.pow(icon.radius + icon.radius, 2.0d)) {
                return icon;
            }
        }
        return null;
    }

    /**
     * Rotates the icon about its own centre, then moves that centre to (x, y). The icon keeps its
     * on-screen size whatever the sticker's scale.
     */
    public final void placeIcon(@NonNull StickerIcon icon, float x, float y, float rotation) {
        icon.x = x;
        icon.y = y;
        icon.matrix.reset();
        icon.matrix.postRotate(rotation, icon.getWidth() / 2, icon.getHeight() / 2);
        icon.matrix.postTranslate(x - (icon.getWidth() / 2), y - (icon.getHeight() / 2));
    }

    /**
     * Rotates the mapped corners and the point back by the sticker's angle about the origin. The
     * frame becomes axis-aligned there, so a bounding-box test is exact for the rotated shape.
     */
    public final boolean containsPoint(float x, float y) {
        float[] point = this.pointBuffer;
        point[0] = x;
        point[1] = y;
        Matrix matrix = new Matrix();
        matrix.setRotate(-this.getCurrentAngle());
        this.resetCorners(this.baseCorners);
        mapPoints(this.rotatedCorners, this.baseCorners);
        matrix.mapPoints(this.mappedOutline, this.rotatedCorners);
        matrix.mapPoints(this.mappedPoint2, point);
        RectF rect = this.hitRect;
        float[] outline = this.mappedOutline;
        // An inverted infinite box, so the first corner sets every edge.
        rect.set(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        for (int i = 1; i < outline.length; i += 2) {
            // Rounding to a tenth of a pixel absorbs float error in the counter-rotation, so edge
            // points on one side share a coordinate.
            float roundX = ((float) Math.round(outline[i - 1] * 10.0f)) / 10.0f;
            float roundY = ((float) Math.round(outline[i] * 10.0f)) / 10.0f;
            float left = rect.left;
            if (roundX < left) {
                left = roundX;
            }
            rect.left = left;
            float top = rect.top;
            if (roundY < top) {
                top = roundY;
            }
            rect.top = top;
            float right = rect.right;
            if (roundX > right) {
                right = roundX;
            }
            rect.right = right;
            float bottom = rect.bottom;
            if (roundY > bottom) {
                bottom = roundY;
            }
            rect.bottom = bottom;
        }
        rect.sort();
        return this.hitRect.contains(this.mappedPoint2[0], this.mappedPoint2[1]);
    }

    public final float getMatrixRotation(@NonNull Matrix matrix) {
        matrix.getValues(matrixValues);
        // After a postRotate by a at uniform scale s, MSKEW_X holds -s*sin(a) and MSCALE_X holds
        // s*cos(a). The scale cancels, so the result is the same signed angle postRotate takes,
        // between -180 and 180 degrees.
        return (float) Math.toDegrees(-Math.atan2(matrixValues[Matrix.MSKEW_X], matrixValues[Matrix.MSCALE_X]));
    }

    /**
     * Rotation of the sticker as displayed. containsPoint undoes it.
     */
    public float getCurrentAngle() {
        return getMatrixRotation(this.displayMatrix);
    }

    // set stickerview config
    public final void bindConfig(StickerConfig stickerConfig, String text) {
        config = stickerConfig;
        // A null text keeps the previous text, for example one stored by setText.
        if(text != null) this.text = text;//get text

        // Line mode 0 picks the border by orientation. Another orientation value keeps the
        // previous border. Other line modes use one border regardless of orientation.
        if(stickerConfig.getStyle().getLineMode() == 0) {
            orientation = this.config.getStyle().getOrientation();
            //get border orientation
            if (orientation == 2) {//portrait
                border = ContextCompat.getDrawable(getContext(), R.drawable.border_portrait);
            } else if (orientation == 1) {//landscape
                border = ContextCompat.getDrawable(getContext(), R.drawable.border_landscape);
            } else if (orientation == 0) {//Square
                border = ContextCompat.getDrawable(getContext(), R.drawable.border_square);
            }
        }
        else{
            border = ContextCompat.getDrawable(getContext(), R.drawable.border_one_word_per_line);
        }

        // frame must exist before splitting and building, since buildTextItems sizes every item
        // from it. Building needs the new lines, so the split comes first.
        frame = new Rect(0, 0, getSTWidth(), getSTHeight());
        splitTextIntoLines();
        buildTextItems();


        backgroundPaint = new Paint();
        if(config.getStyle().getFrame().getFrameType() == 1){
            backgroundPaint.setStyle(Paint.Style.STROKE);
        }else {
            backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        backgroundPaint.setStrokeWidth(config.getStyle().getFrame().getFrameStrokeWidth());
        backgroundPaint.setAntiAlias(true);
        // Color.parseColor throws IllegalArgumentException if the style's frame colour string
        // cannot be parsed.
        backgroundPaint.setColor(Color.parseColor(config.getStyle().getFrame().getFrameColor()));
    }

    /**
     * onStickerSelected fires on ACTION_DOWN over the sticker or an icon. onStickerDoubleTapped
     * fires on the second quick tap.
     */
    public interface OnStickerOperationListener {
        void onStickerSelected(TypoView typoView);
        void onStickerDoubleTapped(TypoView typoView);
        void onStickerDeleted(TypoView typoView);
    }

    public void setInEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
    }

    /**
     * Overloads, not overrides, View.setAlpha(float). It changes every item paint and the frame
     * paint but not the border or icons, and it does not invalidate, so the caller must trigger a
     * redraw.
     */
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        for (int i = 0 ; i < textItems.size() ; i++) {
            textItems.get(i).paint.setAlpha(alpha);
        }
        if (backgroundPaint != null) {
            backgroundPaint.setAlpha(alpha);
        }
    }

    /**
     * The frame rectangle takes the text colour too. No redraw is requested here.
     */
    public void setColor(int color) {
        for (int i = 0 ; i < textItems.size() ; i++){
            textItems.get(i).paint.setColor(color);
        }
        if(backgroundPaint != null){
            backgroundPaint.setColor(color);
        }
    }

    /**
     * Replaces the contents but keeps the same list object, so references from getIcons stay live.
     */
    public void setIcons(@NonNull List<StickerIcon> stickerIcons) {
        icons.clear();
        icons.addAll(stickerIcons);
        invalidate();
    }

    /**
     * Only stores the text. Lines and items are rebuilt when bindConfig runs.
     */
    public void setText(String text){
        this.text = text;
    }

    public String getText(){
        return this.text;
    }


    /**
     * Returns the live list, so changes to it affect the next draw and icon hit test.
     */
    @NonNull
    public List<StickerIcon> getIcons() {
        return icons;
    }

    @Nullable
    public OnStickerOperationListener getOnSTOperationListener() {// operation listener for selected, double tapped, deleted
        if (listener != null) {
            return listener;
        }
        return null;
    }

    /**
     * Rebuilds textItems from lines, frame and the style: an optional background image, an
     * optional vertical first line, the remaining lines placed by layout type, an optional
     * separator, and rotations.
     */
    public final void buildTextItems(){
        textItems.clear();
        // Counts lines before the vertical line is taken out. It is decremented below so the row
        // height divides by the lines actually left.
        int lineSize = lines.size();
        if (this.config.getStyle().getBackgroundMode() == 1){
            TextItem background = new TextItem();
            // The asset name comes from the config name. If opening fails, the stack trace is
            // printed and no background item is added.
            try (InputStream in = getContext().getAssets().open("style/" + this.config.getName() + "d.png")) {
                Drawable d = Drawable.createFromStream(in, null);
                background.image = d;

                int w = 0, h = 0;
                // Square uses the frame, landscape a square of frame height, and any other
                // orientation a square of frame width.
                if(orientation == 0){
                    w = frame.width() ;
                    h = frame.height() ;
                }else if(orientation == 1){
                    w = frame.height() ;
                    h = frame.height() ;
                }else{
                    w = frame.width() ;
                    h = frame.width() ;
                }
                Rect b = new Rect(0, 0, w, h);
                background.image.setBounds(b);
                textItems.add(background);


            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        // verticalFirstLine is reused at the end as the index of the first text item for rotation
        // mode 1.
        int verticalFirstLine = this.config.getStyle().getVerticalFirstLine() == 1 ? 1 : 0;
        // With no lines at all, only the background item, if any, is built.
        if (lines.size() > 1){

            String lastFont = "";
            int startGap = 0;
            if(verticalFirstLine == 1){
                // first line drawn vertically along the left side
                TextItem verticalItem = new TextItem();
                // Example: a 500 x 800 frame with 4 lines gives startGap 100 and left 25 - 400 =
                // -375. The item is 736 wide and 95 tall at top 405. Drawing rotates it -90
                // degrees about (-7, 405), so it runs up a strip about 95 pixels wide at the left
                // edge, from y 37 to y 773.
                startGap = (int)(((float)frame.height() / lines.size())/2);
                int gap = (int)(((float) frame.width() * 0.05F) - (frame.height()/2));
                int top = frame.height()/2 + (int)((float)startGap * 0.05F);
                int h = (int)((float)startGap * 0.95F);
                int w =  (int)((float)frame.height() * 0.92F);
                verticalItem.width = w;
                verticalItem.height = h;
                verticalItem.left = gap;
                verticalItem.top = top;
                verticalItem.rotation = -90.0F;

                // lastFont carries the fonts already used, comma-terminated, into the next
                // pickFont call.
                String str = this.config.getStyle().pickFont("");
                lastFont = str + ",";
                verticalItem.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"style/" + str));
                verticalItem.accented = true;
                verticalItem.setText(lines.get(0));
                textItems.add(verticalItem);
                // Removed from lines, which then holds only the horizontal lines. previousLines
                // keeps its own copy.
                lines.remove(0);
                lineSize--;
            }

            // Width left for the horizontal lines once the vertical strip's startGap is taken off.
            // Their left edges shift right by 0.95 of it.
            int size = frame.width() - startGap;
            int tallLineIndex = RotateIconHandler.randomIndex(lines.size());
            int layoutType = this.config.getStyle().getLayoutType();
            if(layoutType == 0){
                // Equal rows. Example: a 500 x 600 frame with 3 lines gives gap 200, tops 10, 210
                // and 410, height 184, left 25 and width 450.
                int gap = frame.height()/lineSize;
                for (int i = 0; i < lines.size(); i++) {
                    TextItem background = new TextItem();
                    background.left = (int)(((float) frame.width() * 0.05F) + ((float)(startGap) * 0.95f));
                    background.top = gap * i + (int) ((float)gap * 0.05F);

                    background.width = (int) ((float) size * 0.9F);
                    background.height = (int)((float)gap * 0.92F);

                    // Layout 0 passes only the previous font. Layout 1 passes every font picked so
                    // far.
                    String str = this.config.getStyle().pickFont(lastFont);
                    lastFont = str + ",";
                    background.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "style/" + str));
                    background.accented = this.config.getStyle().getAccent() == 1;
                    background.setText(lines.get(i));
                    textItems.add(background);
                }
                if (this.config.getStyle().getSeparator() == 1) {
                    TextItem separator = new TextItem();
                    separator.left = (int)(((float) startGap * 0.95F) + ((float) frame.width() * 0.05F));
                    separator.width = (int) ((float) size * 0.95F);
                    separator.height = 5;
                    // Index 0 is redrawn so the separator never comes first. It is inserted right
                    // after the item it sits under, shifting later items, and onDraw finds it
                    // through separatorIndex.
                    separatorIndex = RotateIconHandler.randomIndex(textItems.size());

                    if (textItems.size() > 1) {
                        while (separatorIndex == 0) {
                            separatorIndex = RotateIconHandler.randomIndex(textItems.size());
                        }
                        // The bar starts at the bottom edge of the item just before it in the
                        // list.
                        separator.top = textItems.get(separatorIndex -1).top + textItems.get(separatorIndex-1).height;
                        textItems.add(separatorIndex, separator);
                    }
                } else {
                    separatorIndex = -1;
                }
            }else if(layoutType == 1){
                // One extra row is reserved for the line at index tallLineIndex, which gets double
                // height; lines after it move down one more gap. Example: height 600, 3 lines,
                // tallLineIndex 1 gives gap 150, tops 7, 157 and 453, and heights 138, 276 and 138.
                int gap = frame.height()/(lineSize+1);
                for (int i = 0; i < lines.size(); i++) {
                    TextItem background = new TextItem();
                    background.left = (int) ((float) startGap * 0.95F + (float) frame.width() * 0.05F);

                    background.width = (int) ((float) size * 0.9F);
                    if(i == tallLineIndex){
                        background.height = (int)((float)gap*0.92F) * 2;
                    }else{
                        background.height = (int)((float)gap*0.92F);
                    }

                    if (i > tallLineIndex) {
                        background.top = gap * i + gap + (int) ((float)gap * 0.05F - ((float) 10.0F)) + 5;
                    }else{
                        background.top = gap * i + (int) ((float)gap * 0.05F);
                    }
                    String str = this.config.getStyle().pickFont(lastFont);
                    // Unlike layouts 0 and 2, this appends to the whole list of fonts used.
                    lastFont = lastFont + str + ",";
                    background.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "style/" + str));
                    background.accented = this.config.getStyle().getAccent() == 1;
                    background.setText(lines.get(i));
                    textItems.add(background);
                }

                if (this.config.getStyle().getSeparator() == 1) {
                    TextItem separator = new TextItem();
                    separator.left = (int)(((float) startGap * 0.95F) + ((float) frame.width() * 0.05F));
                    separator.width = (int) ((float) size * 0.95F);
                    separator.height = 5;
                    // Same separator placement as layout 0.
                    separatorIndex = RotateIconHandler.randomIndex(textItems.size());
                    if (textItems.size() > 1) {
                        while (separatorIndex == 0) {
                            separatorIndex = RotateIconHandler.randomIndex(textItems.size());
                        }
                        separator.top = textItems.get(separatorIndex -1).top + textItems.get(separatorIndex -1).height;
                        textItems.add(separatorIndex, separator);
                    }
                } else {
                    separatorIndex = -1;
                }
            }else if(layoutType == 2){
                int gap = frame.height()/lineSize;
                for (int i = 0; i < lines.size(); i++) {
                    TextItem background = new TextItem();
                    float left = (float) frame.width() * 0.05F;
                    float startOffset = 0.95F * (float) startGap;
                    background.left = (int) (left + startOffset);
                    if (i == 0) {
                        background.width = (int) (0.45F * (float) size);
                    } else if (i == 1) {
                        // second line sits beside the first one
                        background.left = (int) ((float) frame.width() * 0.5F + 10.0F + startOffset);
                        background.width = (int) (0.45F * (float) size) + 10;
                    } else {
                        background.width = (int) (0.9F * (float) size);
                    }
                    if (i == tallLineIndex) {
                        background.height = gap * 2;
                    } else {
                        background.height = gap;
                    }
                    if (tallLineIndex == 0) {
                        if (i == 0) {
                            background.top = (int) ((float) gap * 0.02F);
                        } else if (i == 1) {
                            background.top = (int) ((float) gap * 0.92F + 0.02F * (float) gap);
                        } else {
                            background.top = (gap * (i)) + (int) ((float) gap * 0.02F);
                        }
                    } else if (tallLineIndex == 1) {
                        if (i == 0) {
                            background.top = (int) ((float) gap * 0.92F + 0.02F * (float) gap);
                        } else if (i == 1) {
                            background.top = (int) ((float) gap * 0.02F);
                        } else {
                            background.top = (gap * (i)) + (int) ((float) gap * 0.02F);
                        }
                    } else {
                        // Example: height 600, 4 lines, tallLineIndex 2 gives gap 150. Tops are
                        // 12, 12, 162 (height 300) and 300 + 150 + 2 + 5 = 457.
                        if (i > tallLineIndex) {
                            background.top = (gap * (i - 1)) + gap + (int) ((float)gap * 0.08F - ((float) 10.0F)) + 5;
                        } else {
                            if (i == 1 || i == 0) {
                                background.top = (int) ((float)gap * 0.08F);
                            } else {
                                background.top = (gap * (i-1)) + (int) ((float) gap * 0.08F);
                            }
                        }
                    }
                    String str = this.config.getStyle().pickFont(lastFont);
                    lastFont = str + ",";
                    background.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "style/" + str));
                    background.accented = this.config.getStyle().getAccent() == 1;
                    background.setText(lines.get(i));
                    textItems.add(background);
                }

                if (this.config.getStyle().getSeparator() == 1) {
                    TextItem separator = new TextItem();
                    separator.left = (int)(((float) startGap * 0.95F) + ((float) frame.width() * 0.05F));
                    separator.width = (int) ((float) size * 0.95F);
                    separator.height = 5;
                    // Here the separator goes below the item at separatorIndex and is inserted in
                    // front of it in the list. It is only added when there are more than two
                    // items, otherwise separatorIndex becomes -1.
                    separatorIndex = RotateIconHandler.randomIndex(textItems.size() - 1);

                    if (textItems.size() - 1 > 1) {
                        while (separatorIndex == 0) {
                            separatorIndex = RotateIconHandler.randomIndex(textItems.size() - 1);
                        }
                        separator.top = textItems.get(separatorIndex).top + textItems.get(separatorIndex).height;
                        textItems.add(separatorIndex, separator);
                    } else {
                        separatorIndex = -1;
                    }
                }else{
                    separatorIndex = -1;
                }
            }
        }else if(lines.size() == 1){
            separatorIndex = -1;
            TextItem g = new TextItem();
            int h = frame.height();
            g.left = (int) ((float) frame.width() * 0.05F);
            g.width = (int) ((float) frame.width() * 0.9F);
            g.height = (int) ((float) h * 0.92F);
            g.top = (int) ((float) h * 0.05F);
            g.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                    "style/" + config.getStyle().pickFont(null)));
            g.setText(lines.get(0));
            textItems.add(g);
        }

        // Rotation applies after the separator is inserted, so indices count it. Mode 1 rotates
        // the item at verticalFirstLine, or the next one if that is the background image; 2 rotates
        // the last item and 4 every item. Other modes keep the rotations set above.
        switch (this.config.getStyle().getRotationSettings().getRotationMode()){
            case 1:
                if(textItems.get(verticalFirstLine).image == null){
                    textItems.get(verticalFirstLine).rotation = this.config.getStyle().getRotationSettings().getRotationAngle();
                }else{
                    textItems.get(verticalFirstLine  +1).rotation = this.config.getStyle().getRotationSettings().getRotationAngle();
                }
                break;
            case 2:
                textItems.get(textItems.size() - 1).rotation = this.config.getStyle().getRotationSettings().getRotationAngle();
                break;
            case 4:
                for (TextItem textItem: textItems){
                   textItem.rotation = this.config.getStyle().getRotationSettings().getRotationAngle();
                }

                break;
        }
    }

}
