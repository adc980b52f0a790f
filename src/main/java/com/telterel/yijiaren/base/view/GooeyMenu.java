package com.telterel.yijiaren.base.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.telterel.yijiaren.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A round "+" button at the bottom centre of the view. A tap opens it: its menu buttons fly
 * out on an arc above it and the "+" turns into an "x". A tap on a menu button closes the menu
 * and reports the button's number (1 for the leftmost); a tap on the "+" again, or
 * {@link #hideMenus()}, closes it. Taps elsewhere are not taken, so views under it still get
 * them.
 * <p>
 * Attributes: {@code no_of_menu} (default 3), {@code fab_radius}, {@code menu_radius},
 * {@code gap_between_menu_fab} and {@code menu_drawable} (an array of drawables, one per menu
 * button, left to right).
 */
public class GooeyMenu extends View {

	/**
	 * Told when the menu opens or closes and which menu button was tapped.
	 */
	public interface GooeyMenuInterface {
		void menuOpen();

		void menuClose();

		/**
		 * @param menuNumber 1-based, counted from the left
		 */
		void menuItemClicked(int menuNumber);
	}

	private static final int ANIMATION_DURATION = 300;
	private static final int FAB_COLOR = Color.parseColor("#ffa037");
	private static final int MENU_COLOR = Color.parseColor("#ffffff");

	private int menuCount;
	private float fabRadius;
	private float menuRadius;
	private float gap;
	private final List<Drawable> menuDrawables = new ArrayList<Drawable>();

	private final Paint fabPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint menuPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint plusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private GooeyMenuInterface listener;
	private boolean isOpen;
	/** 0 closed, 1 open; in between while animating. */
	private float progress;
	private ValueAnimator animator;
	/** What the finger went down on: -1 nothing, 0 the "+", n menu button n. */
	private int touchTarget = -1;

	public GooeyMenu(Context context) {
		this(context, null);
	}

	public GooeyMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GooeyMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GooeyMenu, defStyle, 0);
		menuCount = a.getInt(R.styleable.GooeyMenu_no_of_menu, 3);
		fabRadius = a.getDimension(R.styleable.GooeyMenu_fab_radius, dp(26));
		menuRadius = a.getDimension(R.styleable.GooeyMenu_menu_radius, dp(22));
		gap = a.getDimension(R.styleable.GooeyMenu_gap_between_menu_fab, dp(24));
		int drawableArray = a.getResourceId(R.styleable.GooeyMenu_menu_drawable, 0);
		a.recycle();

		int[] ids;
		if (drawableArray != 0) {
			TypedArray icons = getResources().obtainTypedArray(drawableArray);
			ids = new int[icons.length()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = icons.getResourceId(i, 0);
			}
			icons.recycle();
		} else {
			// House camera, door key and phone: the three entries the main tabs handle.
			ids = new int[] { R.drawable.menu_bell, R.drawable.menu_key, R.drawable.menu_phone };
		}
		for (int i = 0; i < menuCount; i++) {
			Drawable d = null;
			if (i < ids.length && ids[i] != 0) {
				d = ContextCompat.getDrawable(context, ids[i]);
			}
			menuDrawables.add(d);
		}

		fabPaint.setColor(FAB_COLOR);
		fabPaint.setShadowLayer(dp(2), 0, dp(1), 0x55000000);
		menuPaint.setColor(MENU_COLOR);
		menuPaint.setShadowLayer(dp(2), 0, dp(1), 0x55000000);
		plusPaint.setColor(Color.WHITE);
		plusPaint.setStrokeWidth(dp(3));
		plusPaint.setStrokeCap(Paint.Cap.ROUND);
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	private float dp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	public void setOnMenuListener(GooeyMenuInterface listener) {
		this.listener = listener;
	}

	/**
	 * Closes the menu if it is open.
	 */
	public void hideMenus() {
		if (isOpen) {
			close();
		}
	}

	private void open() {
		isOpen = true;
		animateTo(1f);
		if (listener != null) {
			listener.menuOpen();
		}
	}

	private void close() {
		isOpen = false;
		animateTo(0f);
		if (listener != null) {
			listener.menuClose();
		}
	}

	private void animateTo(final float target) {
		if (animator != null) {
			animator.removeAllListeners();
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(progress, target);
		animator.setDuration(ANIMATION_DURATION);
		animator.setInterpolator(target > progress ? new OvershootInterpolator() : new AccelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				progress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				progress = target;
				invalidate();
			}
		});
		animator.start();
	}

	/** Distance from the centre of the "+" to the centre of a fully open menu button. */
	private float menuDistance() {
		return fabRadius + gap + menuRadius;
	}

	private float fabCenterX() {
		return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
	}

	private float fabCenterY() {
		return getHeight() - getPaddingBottom() - fabRadius - dp(2);
	}

	/** Angle of menu button i (0-based, from the left), in radians, on the upper half circle. */
	private double menuAngle(int i) {
		if (menuCount == 1) {
			return Math.PI / 2;
		}
		// Spread from 160 to 20 degrees so the outer buttons stay clear of the bar below.
		double start = Math.toRadians(160);
		double end = Math.toRadians(20);
		return start + (end - start) * i / (menuCount - 1);
	}

	private float menuX(int i, float p) {
		return fabCenterX() + (float) (Math.cos(menuAngle(i)) * menuDistance() * p);
	}

	private float menuY(int i, float p) {
		return fabCenterY() - (float) (Math.sin(menuAngle(i)) * menuDistance() * p);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float reach = menuDistance() + menuRadius + dp(4);
		int wantW = (int) (2 * reach) + getPaddingLeft() + getPaddingRight();
		int wantH = (int) (reach + fabRadius + dp(4)) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(wantW, widthMeasureSpec), resolveSize(wantH, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = fabCenterX();
		float cy = fabCenterY();
		if (progress > 0f) {
			float r = menuRadius * Math.min(1f, Math.max(0f, progress));
			for (int i = 0; i < menuCount; i++) {
				float x = menuX(i, progress);
				float y = menuY(i, progress);
				canvas.drawCircle(x, y, r, menuPaint);
				Drawable d = menuDrawables.get(i);
				if (d != null) {
					int half = (int) (r * 0.6f);
					d.setBounds((int) x - half, (int) y - half, (int) x + half, (int) y + half);
					d.draw(canvas);
				}
			}
		}
		canvas.drawCircle(cx, cy, fabRadius, fabPaint);
		// The "+" turns by 45 degrees into an "x" as the menu opens.
		canvas.save();
		canvas.rotate(45f * progress, cx, cy);
		float arm = fabRadius * 0.45f;
		canvas.drawLine(cx - arm, cy, cx + arm, cy, plusPaint);
		canvas.drawLine(cx, cy - arm, cx, cy + arm, plusPaint);
		canvas.restore();
	}

	/** Which button is under (x, y): 0 the "+", n menu button n, -1 none. */
	private int hitTest(float x, float y) {
		if (distance(x, y, fabCenterX(), fabCenterY()) <= fabRadius) {
			return 0;
		}
		if (isOpen && progress > 0.5f) {
			for (int i = 0; i < menuCount; i++) {
				if (distance(x, y, menuX(i, 1f), menuY(i, 1f)) <= menuRadius) {
					return i + 1;
				}
			}
		}
		return -1;
	}

	private static float distance(float x1, float y1, float x2, float y2) {
		return (float) Math.hypot(x1 - x2, y1 - y2);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				touchTarget = hitTest(event.getX(), event.getY());
				return touchTarget != -1;
			case MotionEvent.ACTION_MOVE:
				return touchTarget != -1;
			case MotionEvent.ACTION_UP:
				int target = touchTarget;
				touchTarget = -1;
				if (target == -1 || hitTest(event.getX(), event.getY()) != target) {
					return target != -1;
				}
				if (target == 0) {
					performClick();
				} else {
					close();
					if (listener != null) {
						listener.menuItemClicked(target);
					}
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				touchTarget = -1;
				return true;
		}
		return false;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		if (isOpen) {
			close();
		} else {
			open();
		}
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		if (animator != null) {
			animator.cancel();
		}
		super.onDetachedFromWindow();
	}
}
