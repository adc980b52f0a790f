package com.telterel.yijiaren.changeCommunity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母索引条：A-Z，按下或滑过某个字母时通知监听者该字母的序号
 */
public class LetterView extends View {

    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedIndex = -1;
    private OnLetterChangeListener onLetterChangeListener;

    public interface OnLetterChangeListener {
        void onLetterChange(int selectedIndex);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        this.onLetterChangeListener = listener;
    }

    /** 列表滚动时标出当前分组的字母 */
    public void setSelectedIndex(int index) {
        if (index != selectedIndex) {
            selectedIndex = index;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight() / (float) LETTERS.length();
        paint.setTextSize(h * 0.8f);
        for (int i = 0; i < LETTERS.length(); i++) {
            paint.setColor(i == selectedIndex ? Color.BLUE : Color.GRAY);
            canvas.drawText(String.valueOf(LETTERS.charAt(i)), getWidth() / 2f, h * (i + 1) - h * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int index = (int) (event.getY() / getHeight() * LETTERS.length());
            if (index >= 0 && index < LETTERS.length() && index != selectedIndex) {
                setSelectedIndex(index);
                if (onLetterChangeListener != null) {
                    onLetterChangeListener.onLetterChange(index);
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
