/*
 * Draws a TextView on its side. The constructor reads the gravity once to fix the reading
 * direction. Measuring swaps the width and height constraints so the text is laid out along the
 * view's height. Drawing rotates the canvas and paints the text layout directly.
 */
package tr.com.privelia.mobile.android.okey51.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView drawn turned by 90 degrees: read top to bottom, or bottom to top when its vertical
 * gravity is bottom.
 */
public class VerticalTextView extends TextView {

    private final boolean topDown;

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int gravity = getGravity();
        // Bottom gravity only picks the bottom-to-top direction; it is replaced by top so the text
        // keeps its place at the layout's top edge once rotated.
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
            topDown = false;
        } else {
            topDown = true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Swapping the specs makes the text wrap against the height: a 40 by 300 slot lays out
        // text 300 wide and 40 tall, and the measured size is then swapped back.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint textPaint = getPaint();
        // The colour and drawable state are set by hand because the layout is drawn without
        // TextView's own drawing.
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();
        canvas.save();
        if (topDown) {
            // With translate then rotate, layout point (x,y) lands at (width - y, x), so lines
            // read downward; the other branch maps it to (y, height - x), reading upward.
            canvas.translate(getWidth(), 0);
            canvas.rotate(90);
        } else {
            canvas.translate(0, getHeight());
            canvas.rotate(-90);
        }
        // The padding offset is applied inside the rotated frame, so it pads the turned text.
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        getLayout().draw(canvas);
        canvas.restore();
    }
}
