package com.telterel.yijiaren.base.view.pullrefreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView for {@link PullToRefreshLayout}: it can be pulled down when it cannot scroll
 * further up, and up when it cannot scroll further down (an empty one both ways).
 * {@link #setCanDown(boolean)} and {@link #setCanUp(boolean)} switch either off.
 */
public class PullableRecyclerView extends RecyclerView implements Pullable {

	private boolean canDown = true;
	private boolean canUp = true;

	public PullableRecyclerView(Context context) {
		super(context);
	}

	public PullableRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCanDown(boolean canDown) {
		this.canDown = canDown;
	}

	public void setCanUp(boolean canUp) {
		this.canUp = canUp;
	}

	private boolean isEmpty() {
		Adapter adapter = getAdapter();
		return adapter == null || adapter.getItemCount() == 0;
	}

	@Override
	public boolean canPullDown() {
		if (!canDown) {
			return false;
		}
		return isEmpty() || !canScrollVertically(-1);
	}

	@Override
	public boolean canPullUp() {
		if (!canUp) {
			return false;
		}
		return isEmpty() || !canScrollVertically(1);
	}
}
