package com.telterel.yijiaren.base.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView for {@link PullToRefreshLayout}: it can be pulled down when its first row is fully
 * shown at the top, and up when its last row is fully shown at the bottom (an empty list both
 * ways). {@link #setCanDown(boolean)} and {@link #setCanUp(boolean)} switch either off.
 */
public class PullableListView extends ListView implements Pullable {

	private boolean canDown = true;
	private boolean canUp = true;

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCanDown(boolean canDown) {
		this.canDown = canDown;
	}

	public void setCanUp(boolean canUp) {
		this.canUp = canUp;
	}

	@Override
	public boolean canPullDown() {
		if (!canDown) {
			return false;
		}
		if (getCount() == 0) {
			return true;
		}
		View first = getChildAt(0);
		return getFirstVisiblePosition() == 0 && first != null && first.getTop() >= getPaddingTop();
	}

	@Override
	public boolean canPullUp() {
		if (!canUp) {
			return false;
		}
		if (getCount() == 0) {
			return true;
		}
		if (getLastVisiblePosition() == getCount() - 1) {
			View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
			return last != null && last.getBottom() <= getMeasuredHeight() - getPaddingBottom();
		}
		return false;
	}
}
