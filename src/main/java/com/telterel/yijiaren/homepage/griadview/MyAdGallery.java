package com.telterel.yijiaren.homepage.griadview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * An ad banner: a Gallery of full-size pictures that moves on to the next picture every few
 * seconds, endlessly (after the last comes the first again), with a row of dots showing
 * which picture is in front. A swipe moves one picture; a tap reports the picture's index.
 * Touches are handled here, not by Gallery, and all movement runs on a ValueAnimator.
 * <p>
 * Call {@link #start} once the picture list is known; {@link #stop()} ends the automatic
 * switching (it also ends when the view leaves the window).
 */
@SuppressWarnings("deprecation")
public class MyAdGallery extends Gallery implements AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener {

	/**
	 * Told which picture was tapped.
	 */
	public interface MyOnItemClickListener {
		/**
		 * @param curIndex the index of the picture, 0-based, in the list given to start
		 */
		void onItemClick(int curIndex);
	}

	/** Picture urls; null or empty to show the fallback drawables instead. */
	private String[] mUris;
	/** Fallback / placeholder drawables. */
	private int[] mAdsId;
	private int mSwitchTime;
	private boolean mAutoScroll;
	private LinearLayout mOvalLayout;
	private int mFocusedId;
	private int mNormalId;
	private int mCount;
	private int mCurIndex = -1;

	private static final int SLIDE_DURATION = 400;

	private MyOnItemClickListener mMyOnItemClickListener;
	private ValueAnimator mSlide;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private float mLastX;
	private boolean mDragging;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mRunning;

	private final Runnable mSwitchTask = new Runnable() {
		@Override
		public void run() {
			if (!mRunning) {
				return;
			}
			if (mCount > 1) {
				move(true);
			}
			mHandler.postDelayed(this, mSwitchTime);
		}
	};

	public MyAdGallery(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public MyAdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public MyAdGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Shows the pictures and starts switching.
	 *
	 * @param context    for the picture views
	 * @param mris       picture urls; when null or empty, the drawables in adsId are shown
	 * @param adsId      drawables shown while a url loads, when it fails, or instead of urls
	 * @param switchTime ms each picture stays in front
	 * @param ovalLayout the row that gets one dot per picture (may be null)
	 * @param focusedId  drawable of the dot of the picture in front
	 * @param normalId   drawable of the other dots
	 * @param autoScroll whether the pictures switch by themselves
	 */
	public void start(Context context, String[] mris, int[] adsId, int switchTime,
					  LinearLayout ovalLayout, int focusedId, int normalId, boolean autoScroll) {
		stop();
		mUris = mris;
		mAdsId = adsId == null ? new int[0] : adsId;
		mSwitchTime = switchTime > 0 ? switchTime : 3000;
		mOvalLayout = ovalLayout;
		mFocusedId = focusedId;
		mNormalId = normalId;
		mAutoScroll = autoScroll;
		mCount = (mUris != null && mUris.length > 0) ? mUris.length : mAdsId.length;
		mCurIndex = -1;

		setSpacing(0);
		setUnselectedAlpha(1f);
		setSoundEffectsEnabled(false);
		setAdapter(new AdAdapter(context));
		setOnItemClickListener(this);
		setOnItemSelectedListener(this);
		initOvalLayout(context);
		if (mCount > 1) {
			// Start in the middle of a long run of copies, on a copy of the first picture, so
			// it can be swiped either way for a long time.
			int middle = Integer.MAX_VALUE / 2;
			setSelection(middle - middle % mCount);
		} else if (mCount == 1) {
			setSelection(0);
		}
		showDot(0);
		startTimer();
	}

	/**
	 * Stops the automatic switching.
	 */
	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mSwitchTask);
	}

	public void setMyOnItemClickListener(MyOnItemClickListener listener) {
		mMyOnItemClickListener = listener;
	}

	private void startTimer() {
		mHandler.removeCallbacks(mSwitchTask);
		if (mAutoScroll && mCount > 1) {
			mRunning = true;
			mHandler.postDelayed(mSwitchTask, mSwitchTime);
		}
	}

	private void initOvalLayout(Context context) {
		if (mOvalLayout == null) {
			return;
		}
		mOvalLayout.removeAllViews();
		if (mCount < 2) {
			return;
		}
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		int margin = (int) (3 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < mCount; i++) {
			ImageView dot = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(margin, 0, margin, 0);
			dot.setLayoutParams(params);
			dot.setScaleType(ImageView.ScaleType.FIT_CENTER);
			dot.setImageResource(mNormalId);
			mOvalLayout.addView(dot);
		}
	}

	private void showDot(int index) {
		if (mOvalLayout == null || index == mCurIndex) {
			return;
		}
		int n = mOvalLayout.getChildCount();
		if (mCurIndex >= 0 && mCurIndex < n) {
			((ImageView) mOvalLayout.getChildAt(mCurIndex)).setImageResource(mNormalId);
		}
		if (index >= 0 && index < n) {
			((ImageView) mOvalLayout.getChildAt(index)).setImageResource(mFocusedId);
		}
		mCurIndex = index;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (mCount > 0) {
			showDot(position % mCount);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mMyOnItemClickListener != null && mCount > 0) {
			mMyOnItemClickListener.onItemClick(position % mCount);
		}
	}

	/**
	 * Slides the next (or previous) picture in.
	 */
	private void move(boolean next) {
		View selected = getSelectedView();
		int width = selected != null ? selected.getWidth() : getWidth();
		slideBy(offsetFromCenter() + (next ? width : -width));
	}

	/** How far the picture in front is from the middle, in px (positive: to the right). */
	private int offsetFromCenter() {
		View selected = getSelectedView();
		if (selected == null) {
			return 0;
		}
		int center = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
		return (selected.getLeft() + selected.getWidth() / 2) - center;
	}

	/**
	 * Moves the pictures left by distance px (right when negative), smoothly. The gallery's own
	 * fling is not used for this: it reposts itself on the main thread until its scroller
	 * ends, which never happens where the clock only moves between tasks (Robolectric).
	 */
	private void slideBy(int distance) {
		stopSlide();
		if (distance == 0) {
			return;
		}
		mSlide = ValueAnimator.ofInt(0, distance);
		mSlide.setDuration(SLIDE_DURATION);
		mSlide.setInterpolator(new DecelerateInterpolator());
		mSlide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			private int done;

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				scrollPictures(value - done);
				done = value;
			}
		});
		mSlide.start();
	}

	private void stopSlide() {
		if (mSlide != null) {
			ValueAnimator slide = mSlide;
			mSlide = null;
			slide.cancel();
		}
	}

	/** Moves the pictures left by dx px; the picture nearest the middle becomes selected. */
	private void scrollPictures(int dx) {
		if (dx != 0 && getChildCount() > 0) {
			onScroll(null, null, dx, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getAdapter() == null || mCount == 0) {
			return super.onTouchEvent(event);
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// No switching while a finger is on the banner.
				mHandler.removeCallbacks(mSwitchTask);
				stopSlide();
				mDownX = mLastX = x;
				mDownY = y;
				mDragging = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!mDragging && Math.abs(x - mDownX) > mTouchSlop
						&& Math.abs(x - mDownX) > Math.abs(y - mDownY)) {
					mDragging = true;
					if (getParent() != null) {
						getParent().requestDisallowInterceptTouchEvent(true);
					}
				}
				if (mDragging && mCount > 1) {
					scrollPictures((int) (mLastX - x));
					mLastX = x;
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (mDragging) {
					mVelocityTracker.computeCurrentVelocity(1000);
					float vx = mVelocityTracker.getXVelocity();
					int minFling = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity() * 10;
					int offset = offsetFromCenter();
					if (mCount > 1 && Math.abs(vx) > minFling && Math.abs(offset) < getWidth() / 2) {
						// A fling goes on to the neighbour in its direction.
						move(vx < 0);
					} else {
						slideBy(offset);
					}
				} else {
					View selected = getSelectedView();
					int position = getSelectedItemPosition();
					if (selected != null && position != INVALID_POSITION) {
						playSoundEffect(android.view.SoundEffectConstants.CLICK);
						performItemClick(selected, position, getItemIdAtPosition(position));
					}
					slideBy(offsetFromCenter());
				}
				endTouch();
				return true;
			case MotionEvent.ACTION_CANCEL:
				slideBy(offsetFromCenter());
				endTouch();
				return true;
		}
		return true;
	}

	private void endTouch() {
		mDragging = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
		if (mRunning) {
			mHandler.removeCallbacks(mSwitchTask);
			mHandler.postDelayed(mSwitchTask, mSwitchTime);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAutoScroll && mCount > 1 && !mRunning && getAdapter() != null) {
			startTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		stopSlide();
		super.onDetachedFromWindow();
	}

	private class AdAdapter extends BaseAdapter {
		private final Context context;
		private final DisplayImageOptions options;

		AdAdapter(Context context) {
			this.context = context;
			int placeholder = mAdsId.length > 0 ? mAdsId[0] : 0;
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(placeholder)
					.showImageForEmptyUri(placeholder)
					.showImageOnFail(placeholder)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.build();
		}

		@Override
		public int getCount() {
			// Endless when there is more than one picture.
			return mCount > 1 ? Integer.MAX_VALUE : mCount;
		}

		@Override
		public Object getItem(int position) {
			return position % mCount;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView instanceof ImageView) {
				imageView = (ImageView) convertView;
			} else {
				imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setLayoutParams(new Gallery.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			int index = position % mCount;
			if (mUris != null && mUris.length > 0) {
				String url = mUris[index];
				if (ImageLoader.getInstance().isInited()) {
					ImageLoader.getInstance().displayImage(url, imageView, options);
				} else if (mAdsId.length > 0) {
					imageView.setImageResource(mAdsId[0]);
				}
			} else {
				imageView.setImageResource(mAdsId[index]);
			}
			return imageView;
		}
	}
}
