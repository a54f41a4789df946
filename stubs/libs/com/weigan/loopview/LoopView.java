// Stand-in for LoopView (com.weigan.loopview.LoopView); not the real library. A wheel of text
// items that loops round: the middle row is the pick. Dragging turns it, a tap on another row
// brings that row to the middle; when it comes to rest the pick is reported. No XML attributes.
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {
    private static final int VISIBLE_ROWS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rowHeight;
    private final int touchSlop;
    private List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private int selected;
    /** How far the wheel is turned past the selected row, in pixels, down positive. */
    private float offset;
    private float downY, lastY;
    private boolean moved;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.GRAY);
        centerPaint.setTextSize(textSize * 1.2f);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(Color.BLACK);
        rowHeight = textSize * 2;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        this.items = items;
        selected = 0;
        offset = 0;
        requestLayout();
        invalidate();
    }

    /** Puts the row at this index in the middle without reporting it. */
    public void setInitPosition(int position) {
        selected = position;
        offset = 0;
        invalidate();
    }

    private int wrap(int index) {
        int n = items.size();
        return n == 0 ? 0 : ((index % n) + n) % n;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (String item : items) width = Math.max(width, centerPaint.measureText(item));
        setMeasuredDimension(
                resolveSize((int) (width + rowHeight * 2) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) (rowHeight * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) return;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // lines above and below the middle row
        canvas.drawLine(0, centerY - rowHeight / 2, getWidth(), centerY - rowHeight / 2, paint);
        canvas.drawLine(0, centerY + rowHeight / 2, getWidth(), centerY + rowHeight / 2, paint);
        int half = VISIBLE_ROWS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            float y = centerY + i * rowHeight + offset;
            Paint p = i == 0 ? centerPaint : paint;
            canvas.drawText(items.get(wrap(selected + i)), centerX, y - (p.ascent() + p.descent()) / 2, p);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                moved = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                if (Math.abs(lastY - downY) > touchSlop) moved = true;
                // keeps the row nearest the middle as the selected one
                while (offset > rowHeight / 2) {
                    selected = wrap(selected - 1);
                    offset -= rowHeight;
                }
                while (offset < -rowHeight / 2) {
                    selected = wrap(selected + 1);
                    offset += rowHeight;
                }
                invalidate();
                break;
            // On release the wheel snaps straight to the nearest row and the pick is reported at
            // once, with no fling or eased settling. The library's LoopView instead keeps turning
            // after a fling and scrolls smoothly into place before it reports.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    selected = wrap(selected + Math.round((event.getY() - getHeight() / 2f) / rowHeight));
                }
                offset = 0;
                invalidate();
                if (listener != null) listener.onItemSelected(selected);
                break;
        }
        return true;
    }
}
