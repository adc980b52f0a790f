package com.telterel.yijiaren.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that reports every change of its vertical scroll position.
 */
public class MyScrollView extends ScrollView {

	/**
	 * Receives each scroll change.
	 */
	public interface OnScrollListener {
		/**
		 * @param isTouch 1 while a finger is on the view, 0 while it scrolls on by itself (fling)
		 * @param lasty   the previous scroll y
		 * @param y       the new scroll y
		 */
		void onScroll(int isTouch, int lasty, int y);
	}

	private OnScrollListener onScrollListener;
	private boolean isTouching;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				isTouching = true;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isTouching = false;
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null && t != oldt) {
			onScrollListener.onScroll(isTouching ? 1 : 0, oldt, t);
		}
	}
}
