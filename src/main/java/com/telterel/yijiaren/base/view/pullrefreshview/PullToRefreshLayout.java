package com.telterel.yijiaren.base.view.pullrefreshview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telterel.yijiaren.R;

/**
 * Pull down to refresh, pull up to load more.
 * <p>
 * Holds three views: the head view (layout item_refresh_head, id head_view) above the content,
 * the content (a {@link Pullable} view, normally the one other child of this layout in XML)
 * and the load-more view (layout item_load_more, id loadmore_view) below it. The head and
 * load-more views may be put in the XML (e.g. with {@code <include>}); when they are not there,
 * this layout adds them itself.
 * <p>
 * Dragging the content down past the head view's height and letting go calls
 * {@link OnRefreshListener#onRefresh}; the head view then stays shown until
 * {@link #refreshFinish(int)}. Dragging up at the end of the content does the same for
 * {@link OnRefreshListener#onLoadMore} and {@link #loadmoreFinish(int)}.
 */
public class PullToRefreshLayout extends RelativeLayout {

	/** The refresh or load succeeded: shown for a moment before the view closes. */
	public static final int SUCCEED = 0;
	/** The refresh or load failed: shown for a moment before the view closes. */
	public static final int FAIL = 1;
	/** (load more) There is nothing more to load: shown for a moment before the view closes. */
	public static final int NO_MORE = 2;
	// Any other value (callers pass -1) closes the view at once with no message.

	/** How long a result stays shown before the head or load-more view closes, in ms. */
	private static final int RESULT_SHOW_TIME = 1000;

	// States
	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	private static final int DONE = 5;

	/**
	 * Told when the user asks for a refresh or for more. Each call must be answered with
	 * {@link #refreshFinish(int)} or {@link #loadmoreFinish(int)}.
	 */
	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	private int state = INIT;
	private OnRefreshListener mListener;

	/** How far the content is pulled down (>= 0) or up (<= 0), in px. */
	private float pullDownY = 0;
	private float pullUpY = 0;
	/** Pull distance past which letting go refreshes / loads. */
	private float refreshDist = 200;
	private float loadmoreDist = 200;

	private float lastY;
	/** Pull resistance: grows as the pull gets longer. */
	private float radio = 2;
	/** A second finger makes the next move jump; that move is skipped. */
	private int mEvents;
	private boolean canPullDown = true;
	private boolean canPullUp = true;
	/** The finger moved the head (or load-more) view while it was refreshing (loading). */
	private boolean isTouch = false;

	private ValueAnimator hideAnimator;
	private Runnable pendingFinish;

	// Head view
	private View refreshView;
	private View pullView;
	private View refreshingView;
	private ImageView refreshStateImageView;
	private TextView refreshStateTextView;

	// Load-more view
	private View loadmoreView;
	private View pullUpView;
	private View loadingView;
	private ImageView loadStateImageView;
	private TextView loadStateTextView;

	/** The content. */
	private View pullableView;

	public PullToRefreshLayout(Context context) {
		super(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View head = null;
		View load = null;
		View content = null;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getId() == R.id.head_view) {
				head = child;
			} else if (child.getId() == R.id.loadmore_view) {
				load = child;
			} else if (content == null || (child instanceof Pullable && !(content instanceof Pullable))) {
				content = child;
			}
		}
		LayoutInflater inflater = LayoutInflater.from(getContext());
		if (head == null) {
			head = inflater.inflate(R.layout.item_refresh_head, this, false);
			addView(head, 0);
		}
		if (load == null) {
			load = inflater.inflate(R.layout.item_load_more, this, false);
			addView(load);
		}
		refreshView = head;
		loadmoreView = load;
		pullableView = content;

		pullView = refreshView.findViewById(R.id.pull_icon);
		refreshingView = refreshView.findViewById(R.id.refreshing_icon);
		refreshStateImageView = (ImageView) refreshView.findViewById(R.id.state_iv);
		refreshStateTextView = (TextView) refreshView.findViewById(R.id.state_tv);

		pullUpView = loadmoreView.findViewById(R.id.pullup_icon);
		loadingView = loadmoreView.findViewById(R.id.loading_icon);
		loadStateImageView = (ImageView) loadmoreView.findViewById(R.id.loadstate_iv);
		loadStateTextView = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);

		changeState(INIT);
	}

	// ---------------------------------------------------------------- what the content allows

	private boolean contentCanPullDown() {
		if (pullableView == null) {
			return false;
		}
		if (pullableView instanceof Pullable) {
			return ((Pullable) pullableView).canPullDown();
		}
		return !pullableView.canScrollVertically(-1);
	}

	private boolean contentCanPullUp() {
		if (pullableView == null) {
			return false;
		}
		if (pullableView instanceof Pullable) {
			return ((Pullable) pullableView).canPullUp();
		}
		return !pullableView.canScrollVertically(1);
	}

	// ---------------------------------------------------------------- states

	private void changeState(int to) {
		state = to;
		switch (state) {
			case INIT:
				// Head view: "pull to refresh", arrow pointing down
				setVisible(refreshStateImageView, false);
				setText(refreshStateTextView, R.string.pull_to_refresh);
				stopSpin(refreshingView);
				setVisible(refreshingView, false);
				if (pullView != null) {
					pullView.clearAnimation();
					pullView.animate().cancel();
					pullView.setRotation(0);
				}
				setVisible(pullView, true);
				// Load-more view: "pull up to load", arrow pointing up
				setVisible(loadStateImageView, false);
				setText(loadStateTextView, R.string.pullup_to_load);
				stopSpin(loadingView);
				setVisible(loadingView, false);
				if (pullUpView != null) {
					pullUpView.clearAnimation();
					pullUpView.animate().cancel();
					pullUpView.setRotation(0);
				}
				setVisible(pullUpView, true);
				break;
			case RELEASE_TO_REFRESH:
				setText(refreshStateTextView, R.string.release_to_refresh);
				if (pullView != null) {
					pullView.animate().rotation(180).setDuration(150).start();
				}
				break;
			case REFRESHING:
				if (pullView != null) {
					pullView.animate().cancel();
				}
				setVisible(pullView, false);
				setVisible(refreshingView, true);
				startSpin(refreshingView);
				setText(refreshStateTextView, R.string.refreshing);
				break;
			case RELEASE_TO_LOAD:
				setText(loadStateTextView, R.string.release_to_load);
				if (pullUpView != null) {
					pullUpView.animate().rotation(180).setDuration(150).start();
				}
				break;
			case LOADING:
				if (pullUpView != null) {
					pullUpView.animate().cancel();
				}
				setVisible(pullUpView, false);
				setVisible(loadingView, true);
				startSpin(loadingView);
				setText(loadStateTextView, R.string.loading);
				break;
			case DONE:
				break;
		}
	}

	private static void setVisible(View v, boolean visible) {
		if (v != null) {
			v.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	private static void setText(TextView tv, int resId) {
		if (tv != null) {
			tv.setText(resId);
		}
	}

	private static void startSpin(View v) {
		if (v == null) {
			return;
		}
		RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		spin.setDuration(1000);
		spin.setRepeatCount(Animation.INFINITE);
		spin.setInterpolator(new LinearInterpolator());
		v.startAnimation(spin);
	}

	private static void stopSpin(View v) {
		if (v != null) {
			v.clearAnimation();
		}
	}

	// ---------------------------------------------------------------- finishing

	/**
	 * Ends a refresh started by {@link OnRefreshListener#onRefresh}.
	 *
	 * @param refreshResult {@link #SUCCEED} or {@link #FAIL} show that result for a moment
	 *                      before the head view closes; any other value closes it at once
	 */
	public void refreshFinish(int refreshResult) {
		if (state != REFRESHING) {
			return;
		}
		stopSpin(refreshingView);
		setVisible(refreshingView, false);
		int icon;
		int text;
		switch (refreshResult) {
			case SUCCEED:
				icon = R.drawable.refresh_succeed;
				text = R.string.refresh_succeed;
				break;
			case FAIL:
				icon = R.drawable.refresh_failed;
				text = R.string.refresh_fail;
				break;
			default:
				finishNow();
				return;
		}
		if (refreshStateImageView != null) {
			refreshStateImageView.setImageResource(icon);
			refreshStateImageView.setVisibility(View.VISIBLE);
		}
		setText(refreshStateTextView, text);
		finishLater();
	}

	/**
	 * Ends a load started by {@link OnRefreshListener#onLoadMore}.
	 *
	 * @param refreshResult {@link #SUCCEED}, {@link #FAIL} or {@link #NO_MORE} show that result
	 *                      for a moment before the load-more view closes; any other value
	 *                      closes it at once
	 */
	public void loadmoreFinish(int refreshResult) {
		if (state != LOADING) {
			return;
		}
		stopSpin(loadingView);
		setVisible(loadingView, false);
		int icon;
		int text;
		switch (refreshResult) {
			case SUCCEED:
				icon = R.drawable.load_succeed;
				text = R.string.load_succeed;
				break;
			case FAIL:
				icon = R.drawable.load_failed;
				text = R.string.load_fail;
				break;
			case NO_MORE:
				icon = 0;
				text = R.string.load_over;
				break;
			default:
				finishNow();
				return;
		}
		if (loadStateImageView != null) {
			if (icon != 0) {
				loadStateImageView.setImageResource(icon);
				loadStateImageView.setVisibility(View.VISIBLE);
			} else {
				loadStateImageView.setVisibility(View.GONE);
			}
		}
		setText(loadStateTextView, text);
		finishLater();
	}

	private void finishNow() {
		cancelPendingFinish();
		changeState(DONE);
		hide();
	}

	private void finishLater() {
		cancelPendingFinish();
		if (pullDownY == 0 && pullUpY == 0) {
			finishNow();
			return;
		}
		pendingFinish = new Runnable() {
			@Override
			public void run() {
				pendingFinish = null;
				changeState(DONE);
				hide();
			}
		};
		postDelayed(pendingFinish, RESULT_SHOW_TIME);
	}

	private void cancelPendingFinish() {
		if (pendingFinish != null) {
			removeCallbacks(pendingFinish);
			pendingFinish = null;
		}
	}

	// ---------------------------------------------------------------- moving back

	/**
	 * Moves the content back: to show the whole head (load-more) view while refreshing
	 * (loading), otherwise to its place.
	 */
	private void hide() {
		stopHide();
		float targetDown = 0;
		float targetUp = 0;
		if (state == REFRESHING && !isTouch) {
			targetDown = refreshDist;
		} else if (state == REFRESHING && pullDownY > refreshDist) {
			targetDown = refreshDist;
		} else if (state == REFRESHING) {
			targetDown = pullDownY;
		}
		if (state == LOADING && !isTouch) {
			targetUp = -loadmoreDist;
		} else if (state == LOADING && -pullUpY > loadmoreDist) {
			targetUp = -loadmoreDist;
		} else if (state == LOADING) {
			targetUp = pullUpY;
		}
		final float fromDown = pullDownY;
		final float fromUp = pullUpY;
		final float toDown = targetDown;
		final float toUp = targetUp;
		if (fromDown == toDown && fromUp == toUp) {
			onHideEnd();
			return;
		}
		float distance = Math.abs(fromDown - toDown) + Math.abs(fromUp - toUp);
		long duration = (long) Math.min(400, Math.max(150, distance / 2));
		hideAnimator = ValueAnimator.ofFloat(0f, 1f);
		hideAnimator.setDuration(duration);
		hideAnimator.setInterpolator(new DecelerateInterpolator());
		hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float f = (Float) animation.getAnimatedValue();
				pullDownY = fromDown + (toDown - fromDown) * f;
				pullUpY = fromUp + (toUp - fromUp) * f;
				requestLayout();
			}
		});
		hideAnimator.addListener(new AnimatorListenerAdapter() {
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (cancelled) {
					return;
				}
				pullDownY = toDown;
				pullUpY = toUp;
				requestLayout();
				onHideEnd();
			}
		});
		hideAnimator.start();
	}

	private void onHideEnd() {
		hideAnimator = null;
		if (pullDownY == 0 && pullUpY == 0 && state != REFRESHING && state != LOADING) {
			changeState(INIT);
		}
	}

	private void stopHide() {
		if (hideAnimator != null) {
			ValueAnimator a = hideAnimator;
			hideAnimator = null;
			a.cancel();
		}
	}

	// ---------------------------------------------------------------- touch

	private void releasePull() {
		canPullDown = true;
		canPullUp = true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (pullableView == null) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				stopHide();
				mEvents = 0;
				releasePull();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
				mEvents = -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mEvents == 0) {
					float dy = (ev.getY() - lastY) / radio;
					if (pullDownY > 0 || (canPullDown && state != LOADING && contentCanPullDown())) {
						pullDownY = pullDownY + dy;
						if (pullDownY < 0) {
							pullDownY = 0;
							canPullDown = false;
							canPullUp = true;
						}
						if (pullDownY > getMeasuredHeight()) {
							pullDownY = getMeasuredHeight();
						}
						if (state == REFRESHING) {
							isTouch = true;
						}
					} else if (pullUpY < 0 || (canPullUp && state != REFRESHING && contentCanPullUp())) {
						pullUpY = pullUpY + dy;
						if (pullUpY > 0) {
							pullUpY = 0;
							canPullDown = true;
							canPullUp = false;
						}
						if (pullUpY < -getMeasuredHeight()) {
							pullUpY = -getMeasuredHeight();
						}
						if (state == LOADING) {
							isTouch = true;
						}
					} else {
						releasePull();
					}
				} else {
					mEvents = 0;
				}
				lastY = ev.getY();
				int h = getMeasuredHeight();
				if (h > 0) {
					// The further it is pulled, the harder it pulls.
					radio = (float) (2 + 2 * Math.tan(Math.PI / 2 / h * (pullDownY + Math.abs(pullUpY))));
				}
				if (pullDownY > 0 || pullUpY < 0) {
					requestLayout();
				}
				if (pullDownY > 0) {
					if (pullDownY <= refreshDist && (state == RELEASE_TO_REFRESH || state == DONE)) {
						changeState(INIT);
					}
					if (pullDownY >= refreshDist && state == INIT) {
						changeState(RELEASE_TO_REFRESH);
					}
				} else if (pullUpY < 0) {
					if (-pullUpY <= loadmoreDist && (state == RELEASE_TO_LOAD || state == DONE)) {
						changeState(INIT);
					}
					if (-pullUpY >= loadmoreDist && state == INIT) {
						changeState(RELEASE_TO_LOAD);
					}
				}
				// Once the content is being pulled, the content itself must not scroll or click.
				if (pullDownY + Math.abs(pullUpY) > 8) {
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pullDownY > refreshDist || -pullUpY > loadmoreDist) {
					isTouch = false;
				}
				if (state == RELEASE_TO_REFRESH) {
					changeState(REFRESHING);
					isTouch = false;
					if (mListener != null) {
						mListener.onRefresh(this);
					}
				} else if (state == RELEASE_TO_LOAD) {
					changeState(LOADING);
					isTouch = false;
					if (mListener != null) {
						mListener.onLoadMore(this);
					}
				}
				hide();
				break;
		}
		super.dispatchTouchEvent(ev);
		return true;
	}

	// ---------------------------------------------------------------- layout

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (pullableView == null) {
			return;
		}
		refreshDist = refreshView.getMeasuredHeight();
		loadmoreDist = loadmoreView.getMeasuredHeight();
		int left = getPaddingLeft();
		int top = getPaddingTop() + (int) (pullDownY + pullUpY);
		int contentHeight = pullableView.getMeasuredHeight();
		refreshView.layout(left, top - refreshView.getMeasuredHeight(),
				left + refreshView.getMeasuredWidth(), top);
		pullableView.layout(left, top, left + pullableView.getMeasuredWidth(), top + contentHeight);
		loadmoreView.layout(left, top + contentHeight, left + loadmoreView.getMeasuredWidth(),
				top + contentHeight + loadmoreView.getMeasuredHeight());
	}

	@Override
	protected void onDetachedFromWindow() {
		// A finished refresh or load that was still on show (or closing) is closed at once, so
		// the layout is at rest when it comes back.
		boolean finishing = pendingFinish != null || state == DONE;
		cancelPendingFinish();
		stopHide();
		if (finishing) {
			pullDownY = 0;
			pullUpY = 0;
			changeState(INIT);
		}
		super.onDetachedFromWindow();
	}
}
