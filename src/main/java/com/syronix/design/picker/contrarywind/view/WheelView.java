/*
 * Draws a list of strings around a centre row framed by two divider lines, and lets the user drag
 * to change the selection. setItems and setCurrentItem keep mCurrentItem clamped into the list.
 * onDraw paints rows shifted by the live drag distance in mOffsetY. On release, onTouchEvent turns
 * that distance into whole rows, moves the index and notifies the listener only when it changed.
 */
package com.syronix.design.picker.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts: the current item sits between two divider lines, its neighbours above and
 * below. Dragging moves the current item by whole rows; the index always stays in range.
 */
public class WheelView extends View {

    public enum DividerType {
        FILL, WRAP
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /**
     * The measured height fits five rows, and onDraw also paints one extra row above and below (i
     * from -3 to 3) so rows sliding in during a drag still appear.
     */
    private static final int VISIBLE_ROWS = 5;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> mItems = new ArrayList<>();
    private int mCurrentItem;
    private DividerType mDividerType = DividerType.FILL;
    private OnItemSelectedListener mListener;
    private float mDownY;
    private float mOffsetY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float sp = getResources().getDisplayMetrics().scaledDensity;
        mTextPaint.setTextSize(16 * sp);
        mTextPaint.setColor(0xFFA8A8A8);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mCenterPaint.setTextSize(17 * sp);
        mCenterPaint.setColor(0xFF333333);
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint.setColor(0xFFE5E5E5);
    }

    public void setItems(List<String> items) {
        mItems = items == null ? new ArrayList<String>() : items;
        // Re-clamps the old index against the new list; for example, index 7 with a new three-item
        // list becomes 2.
        setCurrentItem(mCurrentItem);
        invalidate();
    }

    /**
     * Clamps the index into the items; an empty wheel stays at 0.
     */
    public void setCurrentItem(int index) {
        // For an empty list, min(index, -1) is -1 and max(0, -1) is 0, so the index is 0 with no
        // item there, which getCurrentText guards against.
        mCurrentItem = Math.max(0, Math.min(index, mItems.size() - 1));
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public String getCurrentText() {
        return mItems.isEmpty() ? "" : mItems.get(mCurrentItem);
    }

    public void setDividerType(DividerType dividerType) {
        mDividerType = dividerType;
        invalidate();
    }

    public void setDividerColor(int color) {
        mDividerPaint.setColor(color);
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    private float rowHeight() {
        // Row height follows the centre text size: at 17sp with a scaled density of 2, text is
        // 34px, a row is 81.6px, and five rows measure 408px.
        return mCenterPaint.getTextSize() * 2.4f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (rowHeight() * VISIBLE_ROWS);
        // resolveSize lets an exact or smaller at-most height from the parent override the
        // five-row height.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        for (int i = -VISIBLE_ROWS / 2 - 1; i <= VISIBLE_ROWS / 2 + 1; i++) {
            int index = mCurrentItem + i;
            if (index < 0 || index >= mItems.size()) {
                continue;
            }
            // The dark centre paint is used only at rest, so during a drag every row, the current
            // one included, is drawn grey.
            Paint paint = i == 0 && mOffsetY == 0 ? mCenterPaint : mTextPaint;
            // Subtracting half of descent plus ascent centres the glyphs on the row's middle
            // instead of putting the baseline there.
            float y = centerY + i * row + mOffsetY - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(mItems.get(index), x, y, paint);
        }
        float left = 0;
        float right = getWidth();
        if (mDividerType == DividerType.WRAP) {
            // WRAP fits the dividers to the current text plus a quarter row on each side, while
            // FILL keeps the whole width.
            float textWidth = mCenterPaint.measureText(getCurrentText());
            left = x - textWidth / 2 - row / 4;
            right = x + textWidth / 2 + row / 4;
        }
        // The two dividers lie half a row above and below the centre, framing exactly the current
        // row.
        canvas.drawLine(left, centerY - row / 2, right, centerY - row / 2, mDividerPaint);
        canvas.drawLine(left, centerY + row / 2, right, centerY + row / 2, mDividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                // Keeps a scrolling parent from taking over the gesture once the wheel is touched.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mOffsetY = event.getY() - mDownY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With 81.6px rows, a 130px drag downward is 1.59 rows and rounds to 2; the index
                // then drops by 2, since dragging down shows earlier items. CANCEL commits the
                // same way as UP.
                int rows = Math.round((event.getY() - mDownY) / rowHeight());
                // The offset is cleared before setCurrentItem invalidates, so the redraw shows the
                // wheel at rest.
                mOffsetY = 0;
                int old = mCurrentItem;
                setCurrentItem(mCurrentItem - rows);
                // Only a real change is reported, so a drag too short to round to a row, or one
                // clamped at either end, stays silent.
                if (old != mCurrentItem && mListener != null) {
                    mListener.onItemSelected(mCurrentItem);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
