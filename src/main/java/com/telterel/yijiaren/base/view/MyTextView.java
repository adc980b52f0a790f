package com.telterel.yijiaren.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView whose text can be turned by a number of degrees. At 90 or -90 degrees the view
 * also swaps its measured width and height, so vertical text takes a narrow, tall strip.
 */
public class MyTextView extends TextView {

	private int degrees;

	public MyTextView(Context context) {
		super(context);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Turns the text; positive is clockwise, -90 reads from bottom to top.
	 */
	public void setDegrees(int degrees) {
		if (this.degrees != degrees) {
			this.degrees = degrees;
			requestLayout();
			invalidate();
		}
	}

	private boolean isVertical() {
		return Math.abs(degrees % 180) == 90;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (isVertical()) {
			// Measure the text as if it lay flat, then stand the box on its side.
			super.onMeasure(heightMeasureSpec, widthMeasureSpec);
			setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Layout layout = getLayout();
		if (degrees == 0 || layout == null) {
			super.onDraw(canvas);
			return;
		}
		int w = getWidth();
		int h = getHeight();
		// The box the text was laid out in: on its side for 90 and -90 degrees.
		int boxW = isVertical() ? h : w;
		int boxH = isVertical() ? w : h;
		canvas.save();
		canvas.translate(w / 2f, h / 2f);
		canvas.rotate(degrees);
		canvas.translate(-boxW / 2f, -boxH / 2f);
		int top = getPaddingTop();
		int inner = boxH - getPaddingTop() - getPaddingBottom();
		switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
			case Gravity.CENTER_VERTICAL:
				top += (inner - layout.getHeight()) / 2;
				break;
			case Gravity.BOTTOM:
				top += inner - layout.getHeight();
				break;
		}
		canvas.translate(getPaddingLeft(), top);
		// TextView sets the paint colour in its own onDraw, which is not run here.
		getPaint().setColor(getCurrentTextColor());
		getPaint().drawableState = getDrawableState();
		layout.draw(canvas);
		canvas.restore();
	}
}
