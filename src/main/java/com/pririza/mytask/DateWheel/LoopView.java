package com.pririza.mytask.DateWheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * A vertical wheel of items that loops: past the last item comes the first. The selected item is
 * drawn in the middle between two lines, with neighbours above and below. A drag scrolls the
 * wheel and a fling keeps it turning; when it comes to rest it settles on the nearest item and
 * posts a LoopRunnable, which tells loopListener the selected index.
 */
public class LoopView extends View {

    private static final int VISIBLE_ITEMS = 5;
    private static final int SETTLE_DURATION = 200;
    private static final int FRAME_DELAY = 16;

    LoopListener loopListener;
    ArrayList arrayList = new ArrayList();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final int minimumFlingVelocity;
    private VelocityTracker velocityTracker;
    private int selectedItem;
    private int itemHeight;
    /** Scroll position in pixels; item i is centred at i * itemHeight. */
    private int scrollPosition;
    private float lastY;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollPosition = scroller.getCurrY();
                invalidate();
                postDelayed(this, FRAME_DELAY);
            } else {
                settle();
            }
        }
    };

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        minimumFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    public void setListener(LoopListener loopListener) {
        this.loopListener = loopListener;
    }

    /**
     * Text size in sp; the items are spaced twice as far apart.
     */
    public void setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
        itemHeight = (int) (paint.getTextSize() * 2);
        scrollPosition = selectedItem * itemHeight;
        requestLayout();
        invalidate();
    }

    /**
     * Replaces the items; a selection past the end of the new list moves to its last item.
     */
    public void setArrayList(ArrayList arrayList) {
        this.arrayList = arrayList;
        setInitPosition(selectedItem);
    }

    /**
     * Selects an item without telling the listener.
     */
    public void setInitPosition(int position) {
        scroller.forceFinished(true);
        removeCallbacks(frame);
        selectedItem = Math.max(0, Math.min(position, arrayList.size() - 1));
        scrollPosition = selectedItem * itemHeight;
        invalidate();
    }

    static int getSelectedItem(LoopView loopView) {
        return loopView.selectedItem;
    }

    private int wrap(int index) {
        return Math.floorMod(index, arrayList.size());
    }

    /**
     * Scrolls to the nearest item, or, when there already, selects it and tells the listener.
     */
    private void settle() {
        int nearest = Math.round((float) scrollPosition / itemHeight);
        if (nearest * itemHeight != scrollPosition) {
            scroller.startScroll(0, scrollPosition, 0, nearest * itemHeight - scrollPosition, SETTLE_DURATION);
            post(frame);
            return;
        }
        if (arrayList.isEmpty()) {
            return;
        }
        selectedItem = wrap(nearest);
        scrollPosition = selectedItem * itemHeight;
        invalidate();
        if (loopListener != null) {
            post(new LoopRunnable(this));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                removeCallbacks(frame);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                scrollPosition += Math.round(lastY - event.getY());
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minimumFlingVelocity) {
                    scroller.fling(0, scrollPosition, 0, -velocity, 0, 0,
                            Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                    post(frame);
                } else {
                    settle();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (arrayList.isEmpty()) {
            return;
        }
        float center = getHeight() / 2f;
        int nearest = Math.round((float) scrollPosition / itemHeight);
        float shift = scrollPosition - nearest * itemHeight;
        paint.setColor(Color.parseColor("#29344B"));
        canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, paint);
        canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, paint);
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            paint.setColor(i == 0 ? Color.WHITE : Color.parseColor("#6E82B1"));
            paint.setFakeBoldText(i == 0);
            float y = center + i * itemHeight - shift + paint.getTextSize() / 3;
            canvas.drawText(String.valueOf(arrayList.get(wrap(nearest + i))), getWidth() / 2f, y, paint);
        }
    }
}
