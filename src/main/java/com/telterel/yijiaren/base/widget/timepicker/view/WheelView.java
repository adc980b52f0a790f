package com.telterel.yijiaren.base.widget.timepicker.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.widget.timepicker.adapter.WheelAdapter;
import com.telterel.yijiaren.base.widget.timepicker.listener.OnItemSelectedListener;
import com.telterel.yijiaren.base.widget.timepicker.model.IPickerViewData;
import com.telterel.yijiaren.base.widget.timepicker.model.OptionType;

/**
 * One column of a picker: the items of a {@link WheelAdapter} on a vertical wheel, the chosen
 * one in the middle between two lines. Drag or fling it, or tap an item above or below the
 * middle to bring that item to the middle. When the wheel comes to rest on another item, the
 * {@link OnItemSelectedListener} is told its index.
 * <p>
 * Attributes ({@code pickerview} styleable): {@code pickerview_gravity} (center, left or
 * right), {@code pickerview_textSize}, {@code pickerview_textColorOut},
 * {@code pickerview_textColorCenter}, {@code pickerview_dividerColor}.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 7;
    /** Item height as a multiple of the text size. */
    private static final float ITEM_HEIGHT_RATIO = 2.2f;
    private static final float DEFAULT_TEXT_SIZE_SP = 18;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic = true;
    private String label;
    private int type;
    private int gravity;

    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float itemHeight;

    /** Scroll position in px: item i is in the middle when offset == i * itemHeight. */
    private float offset;
    /** The item the wheel last came to rest on. */
    private int selectedItem;

    private ValueAnimator scroller;
    private final GestureDetector gestureDetector;
    private final int touchSlop;
    private float lastY;
    private float downY;
    private boolean dragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        int textColorOut = 0xffa8a8a8;
        int textColorCenter = 0xff2a2a2a;
        int dividerColor = 0xffd5d5d5;
        gravity = Gravity.CENTER;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.pickerview);
            gravity = a.getInt(R.styleable.pickerview_pickerview_gravity, Gravity.CENTER);
            textSize = a.getDimension(R.styleable.pickerview_pickerview_textSize, textSize);
            textColorOut = a.getColor(R.styleable.pickerview_pickerview_textColorOut, textColorOut);
            textColorCenter = a.getColor(R.styleable.pickerview_pickerview_textColorCenter, textColorCenter);
            dividerColor = a.getColor(R.styleable.pickerview_pickerview_dividerColor, dividerColor);
            a.recycle();
        }
        paintOuter.setColor(textColorOut);
        paintCenter.setColor(textColorCenter);
        paintDivider.setColor(dividerColor);
        paintDivider.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        applyTextSize(textSize);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!dragging) {
                    return false;
                }
                // Roughly where a free wheel would stop, then onto the nearest item there.
                float target = offset - velocityY * 0.25f;
                scrollToItem(Math.round(target / itemHeight));
                return true;
            }
        });
    }

    private void applyTextSize(float px) {
        int current = getCurrentItem();
        paintOuter.setTextSize(px);
        paintCenter.setTextSize(px);
        itemHeight = px * ITEM_HEIGHT_RATIO;
        offset = current * itemHeight;
    }

    // ---------------------------------------------------------------- setup

    public void setAdapter(WheelAdapter adapter) {
        stopScroll();
        int current = selectedItem;
        this.adapter = adapter;
        int count = getItemsCount();
        if (current >= count) {
            current = Math.max(0, count - 1);
        }
        selectedItem = current;
        offset = current * itemHeight;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /**
     * Whether the wheel goes round (after the last item comes the first).
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        setCurrentItem(getCurrentItem());
    }

    /**
     * Text shown with the items, e.g. a unit.
     */
    public void setLabel(String label) {
        this.label = label;
        requestLayout();
        invalidate();
    }

    public String getLabel() {
        return label;
    }

    /**
     * With {@link OptionType#TimeType} the label follows every item ("2016年"); otherwise it
     * stands once, beside the item in the middle.
     */
    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    /**
     * Text size in sp.
     */
    public void setTextSize(float size) {
        if (size > 0) {
            applyTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                    getResources().getDisplayMetrics()));
            requestLayout();
            invalidate();
        }
    }

    /**
     * Puts the given item in the middle at once, without telling the listener.
     */
    public void setCurrentItem(int index) {
        stopScroll();
        int count = getItemsCount();
        if (count == 0) {
            index = 0;
        } else if (cyclic) {
            index = mod(index, count);
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        selectedItem = index;
        offset = index * itemHeight;
        invalidate();
    }

    /**
     * The index of the item in the middle (the nearest one while the wheel moves).
     */
    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0 || itemHeight == 0) {
            return 0;
        }
        int pos = Math.round(offset / itemHeight);
        return cyclic ? mod(pos, count) : Math.max(0, Math.min(count - 1, pos));
    }

    /**
     * The text of the item at index, with the label when it follows every item.
     */
    public String getItemText(int index) {
        if (adapter == null) {
            return "";
        }
        Object item = adapter.getItem(index);
        String text;
        if (item == null) {
            text = "";
        } else if (item instanceof IPickerViewData) {
            text = ((IPickerViewData) item).getPickerViewText();
        } else if (item instanceof Integer && type == OptionType.TimeType) {
            // Months, days, hours and minutes read as two digits.
            int v = (Integer) item;
            text = v < 10 ? "0" + v : String.valueOf(v);
        } else {
            text = item.toString();
        }
        if (type == OptionType.TimeType && label != null) {
            text = text + label;
        }
        return text;
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private static int mod(int a, int n) {
        int r = a % n;
        return r < 0 ? r + n : r;
    }

    // ---------------------------------------------------------------- size and drawing

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantH = (int) (itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        float maxText = 0;
        for (int i = 0; i < getItemsCount() && i < 500; i++) {
            maxText = Math.max(maxText, paintCenter.measureText(getItemText(i)));
        }
        if (label != null && type != OptionType.TimeType) {
            maxText += paintCenter.measureText(label);
        }
        int wantW = (int) (maxText + itemHeight) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(wantW, widthMeasureSpec), resolveSize(wantH, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float centerY = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) / 2f;
        float bandTop = centerY - itemHeight / 2f;
        float bandBottom = centerY + itemHeight / 2f;

        int count = getItemsCount();
        if (count > 0) {
            // Above the band, below it (faded), then the band itself in the centre colour.
            canvas.save();
            canvas.clipRect(0, 0, w, bandTop);
            drawItems(canvas, paintOuter, centerY, w, h);
            canvas.restore();
            canvas.save();
            canvas.clipRect(0, bandBottom, w, h);
            drawItems(canvas, paintOuter, centerY, w, h);
            canvas.restore();
            canvas.save();
            canvas.clipRect(0, bandTop, w, bandBottom);
            drawItems(canvas, paintCenter, centerY, w, h);
            if (label != null && label.length() > 0 && type != OptionType.TimeType) {
                // A single label beside the item in the middle.
                String text = getItemText(getCurrentItem());
                float textW = paintCenter.measureText(text);
                float x = textX(text, w) + textW;
                canvas.drawText(label, x, baseline(paintCenter, centerY), paintCenter);
            }
            canvas.restore();
        }
        canvas.drawLine(0, bandTop, w, bandTop, paintDivider);
        canvas.drawLine(0, bandBottom, w, bandBottom, paintDivider);
    }

    private void drawItems(Canvas canvas, Paint paint, float centerY, int w, int h) {
        int count = getItemsCount();
        int base = (int) Math.floor(offset / itemHeight);
        float frac = offset - base * itemHeight;
        int half = VISIBLE_ITEMS / 2 + 1;
        int alpha = paint.getAlpha();
        for (int i = -half; i <= half + 1; i++) {
            int pos = base + i;
            int index;
            if (cyclic) {
                index = mod(pos, count);
            } else {
                if (pos < 0 || pos >= count) {
                    continue;
                }
                index = pos;
            }
            float itemCenter = centerY + i * itemHeight - frac;
            if (paint == paintOuter) {
                // Fades towards the top and bottom edges.
                float d = Math.abs(itemCenter - centerY) / (h / 2f);
                paint.setAlpha((int) (alpha * Math.max(0.15f, 1f - d * 0.8f)));
            }
            String text = getItemText(index);
            canvas.drawText(text, textX(text, w), baseline(paint, itemCenter), paint);
        }
        paint.setAlpha(alpha);
    }

    private float textX(String text, int w) {
        float textW = paintCenter.measureText(text);
        float labelW = (label != null && type != OptionType.TimeType) ? paintCenter.measureText(label) : 0;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                return getPaddingLeft();
            case Gravity.RIGHT:
                return w - getPaddingRight() - textW - labelW;
            default:
                return (w - textW - labelW) / 2f;
        }
    }

    private static float baseline(Paint paint, float centerY) {
        return centerY - (paint.descent() + paint.ascent()) / 2f;
    }

    // ---------------------------------------------------------------- touch and movement

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return true;
        }
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        if (gestureDetector.onTouchEvent(event)) {
            dragging = false;
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopScroll();
                lastY = downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    offset -= y - lastY;
                    if (!cyclic) {
                        // A little over the ends, then it stops following the finger.
                        float min = -itemHeight;
                        float max = (getItemsCount() - 1) * itemHeight + itemHeight;
                        offset = Math.max(min, Math.min(max, offset));
                    }
                    invalidate();
                }
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    scrollToItem(Math.round(offset / itemHeight));
                } else {
                    // A tap: the tapped item comes to the middle.
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    int steps = Math.round((event.getY() - centerY) / itemHeight);
                    scrollToItem(Math.round(offset / itemHeight) + steps);
                    if (steps == 0) {
                        performClick();
                    }
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                scrollToItem(Math.round(offset / itemHeight));
                return true;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Moves smoothly to the item at position pos (not wrapped), then settles. */
    private void scrollToItem(int pos) {
        stopScroll();
        int count = getItemsCount();
        if (!cyclic && count > 0) {
            pos = Math.max(0, Math.min(count - 1, pos));
        }
        final float from = offset;
        final float to = pos * itemHeight;
        if (from == to) {
            settle();
            return;
        }
        long duration = (long) Math.max(150, Math.min(600, Math.abs(to - from) / itemHeight * 60));
        scroller = ValueAnimator.ofFloat(from, to);
        scroller.setDuration(duration);
        scroller.setInterpolator(new DecelerateInterpolator());
        scroller.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        scroller.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    scroller = null;
                    offset = to;
                    settle();
                }
            }
        });
        scroller.start();
    }

    private void stopScroll() {
        if (scroller != null) {
            ValueAnimator s = scroller;
            scroller = null;
            s.cancel();
        }
    }

    /** At rest on an item: tells the listener when it is another item than before. */
    private void settle() {
        int index = getCurrentItem();
        // Keeps the numbers small on a cyclic wheel.
        offset = index * itemHeight;
        invalidate();
        if (index != selectedItem) {
            selectedItem = index;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(index);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (scroller != null) {
            stopScroll();
            settle();
        }
        super.onDetachedFromWindow();
    }
}
