/*
 * Shows a popup with two payment rows and passes a tap on either row, as the tapped view, to a
 * caller-supplied PayCallback. The constructor inflates the layout and finds both rows. It then
 * sets up the window and wires a touch listener on the root view that closes the popup when the
 * user touches above the panel. Any exception during setup is logged and leaves the window partly
 * built. setCallback must be called before either row can be tapped, since both click handlers
 * call it directly.
 */
package com.telterel.yijiaren.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;

public class ChoosePayPopupWindow extends PopupWindow {
	private PayCallback callback;
	private View vPopWindow;
	private LinearLayout ll_wechat_pay,ll_alipay_pay;
	/**
	 * Self-reference so the anonymous listeners below can dismiss this window.
	 */
	private ChoosePayPopupWindow instance;

	public ChoosePayPopupWindow(final Activity context) {
		super(context);

		try {
			// 获取LayoutInflater实例
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 加载布局生成界面
			vPopWindow = inflater.inflate(R.layout.popop_choosepay, null);
			ll_wechat_pay = (LinearLayout) vPopWindow.findViewById(R.id.ll_wechat_pay);
			ll_alipay_pay = (LinearLayout) vPopWindow.findViewById(R.id.ll_alipay_pay);
			instance = this;
			// 设置PopupWindow窗口的内容页面
			this.setContentView(vPopWindow);
			// 设置PopupWindow窗口的宽度
			this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			// 设置PopupWindow窗口的高度
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置PopupWindow窗口是否获取焦点
			this.setFocusable(true);
			// 设置进入的动画
			this.setAnimationStyle(R.style.AnimBottom);

			// 实例化一个透明的ColorDrawable
			ColorDrawable dw = new ColorDrawable(0x00);
			// 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
			this.setBackgroundDrawable(dw);
			this.setOnDismissListener(Commons.getDisminssListener(context));
			this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			// 设置PopupWindow窗口的监听
			vPopWindow.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The top of pop_layout marks where the visible panel starts inside the
					// full-width root view. A touch-down above it counts as outside: for example,
					// with top 300 and y 120 the popup closes and the background alpha is set back
					// to 1, while y 400 leaves it open.
					int height = vPopWindow.findViewById(R.id.pop_layout)
							.getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (y < height) {
							instance.dismiss();
							Commons.backgroundAlpha(1, context);

						}
					}
					// Returning true consumes every touch on the root view, including ones inside
					// the panel that do not dismiss.
					return true;
				}
			});
			ll_wechat_pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row view itself is forwarded, so the callback tells WeChat from Alipay
					// by the view's id.
					callback.onClick(v);
				}
			});
			ll_alipay_pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.onClick(v);
				}
			});
		} catch (Exception e) {
			Log.e("ChoosePayPopupWindow", "Failed to build pay popup", e);
		}
	}

	public interface PayCallback {
		void onClick(View v);
	}

	public void setCallback(PayCallback callback) {
		this.callback = callback;
	}

}
