package com.telterel.yijiaren.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.telterel.yijiaren.R;

/**
 * An ImageView with rounded corners (image and background). The radius is 5dp unless the
 * {@code corner} attributes say otherwise: {@code angle_width}/{@code angle_height} give the
 * radii, and {@code top_left}, {@code top_right}, {@code button_left}, {@code button_right}
 * (all true by default) choose which corners are rounded.
 */
public class RoundRectImageView extends ImageView {

	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path maskPath = new Path();
	private final RectF rect = new RectF();

	private float radiusX;
	private float radiusY;
	private boolean topLeft = true;
	private boolean topRight = true;
	private boolean bottomLeft = true;
	private boolean bottomRight = true;

	public RoundRectImageView(Context context) {
		this(context, null);
	}

	public RoundRectImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float defRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
				context.getResources().getDisplayMetrics());
		radiusX = defRadius;
		radiusY = defRadius;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.corner);
			topLeft = a.getBoolean(R.styleable.corner_top_left, true);
			topRight = a.getBoolean(R.styleable.corner_top_right, true);
			bottomLeft = a.getBoolean(R.styleable.corner_button_left, true);
			bottomRight = a.getBoolean(R.styleable.corner_button_right, true);
			radiusX = a.getDimension(R.styleable.corner_angle_width, defRadius);
			radiusY = a.getDimension(R.styleable.corner_angle_height, radiusX);
			a.recycle();
		}
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updatePath(w, h);
	}

	private void updatePath(int w, int h) {
		rect.set(0, 0, w, h);
		float[] radii = new float[] {
				topLeft ? radiusX : 0, topLeft ? radiusY : 0,
				topRight ? radiusX : 0, topRight ? radiusY : 0,
				bottomRight ? radiusX : 0, bottomRight ? radiusY : 0,
				bottomLeft ? radiusX : 0, bottomLeft ? radiusY : 0 };
		maskPath.reset();
		maskPath.addRoundRect(rect, radii, Path.Direction.CW);
		// Filling the outside of the rounded rect clears the corners.
		maskPath.setFillType(Path.FillType.INVERSE_WINDING);
	}

	@Override
	public void draw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		if (w == 0 || h == 0) {
			super.draw(canvas);
			return;
		}
		int count = canvas.saveLayer(0, 0, w, h, null);
		super.draw(canvas);
		canvas.drawPath(maskPath, maskPaint);
		canvas.restoreToCount(count);
	}
}
