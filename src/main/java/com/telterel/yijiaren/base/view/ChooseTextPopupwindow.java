/*
 * Popup that lists strings as tappable rows under a title, with a one-line separator between rows
 * and a cancel button. Each row's view id is set to its index in data, so a tap sends that index
 * and the caller's what code through TextClickback, then dismisses. Every dismissal runs this
 * class's own dismiss listener, which restores alpha and calls onTextClick(null, -1, what). A row
 * tap therefore produces two callbacks: first the index, then -1. Setup exceptions are printed and
 * swallowed.
 */
package com.telterel.yijiaren.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.Commons;
import com.telterel.yijiaren.base.activity.MyBaseActivity;

import java.util.List;

public class ChooseTextPopupwindow extends PopupWindow {
	private Handler handler;
	private TextClickback callback;
	private View vPopWindow;
	private ChooseTextPopupwindow instance;
	private TextView[] textview;
	private LinearLayout ll_group;
	private Button btn_cancel;
	private TextView tv_title;
	/**
	 * Caller's tag, passed unchanged to every callback so one TextClickback can serve several
	 * popups.
	 */
	private int what;

	private Context context;

	public ChooseTextPopupwindow(final Activity context, List<String> data,
			String title, final int what) {
		super(context);

		this.context = context;
		this.what = what;
		try {
			// 获取LayoutInflater实例
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 加载布局生成界面
			vPopWindow = inflater.inflate(R.layout.popup_choose_text, null);
			ll_group = (LinearLayout) vPopWindow.findViewById(R.id.ll_group);
			btn_cancel = (Button) vPopWindow.findViewById(R.id.btn_cancel);
			tv_title = (TextView) vPopWindow.findViewById(R.id.tv_title);
			tv_title.setText(title);

			// One TextView per entry; an empty list gives no rows, only the title and the cancel
			// button.
			textview = new TextView[data.size()];
			for (int i = 0; i < data.size(); i++) {
				textview[i] = new TextView(ChooseTextPopupwindow.this.context);
				View view = new View(ChooseTextPopupwindow.this.context);
				// Row width is the value from MyBaseActivity.getWidth minus dp2px(20), and row
				// height is dp2px(45). For example, 1080 minus 60 gives rows 1020 wide.
				int width = MyBaseActivity
						.getWidth(ChooseTextPopupwindow.this.context)
						- Commons.dp2px(20,
								ChooseTextPopupwindow.this.context);
				int height = Commons.dp2px(45,
						ChooseTextPopupwindow.this.context);
				// The id is the row's index, which the click handler reads back through v.getId().
				textview[i].setId(i);
				textview[i].setLayoutParams(Commons.getLinParams(width, height));
				textview[i].setText(data.get(i));
				textview[i].setGravity(Gravity.CENTER);
				textview[i].setTextSize(17);
				textview[i].setTextColor(context.getResources().getColor(
						R.color.text_gray80));
				textview[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// Dismissing right after the callback makes the dismiss listener fire
							// a second callback with index -1.
							callback.onTextClick(v, v.getId(), what);
							instance.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				view.setLayoutParams(Commons.getLinParams(width,
						Commons.dp2px(1, context)));
				view.setBackgroundColor(context.getResources().getColor(
						R.color.line_gray));
				// A separator goes before every row except the first, so n rows get n-1 lines.
				if (i != 0) {
					ll_group.addView(view);
				}
				ll_group.addView(textview[i]);

			}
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
			this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			// Uses this class's listener instead of Commons', because it must also notify the
			// callback.
			this.setOnDismissListener(getDisminssListener(context));
			// 设置PopupWindow窗口的监听
			vPopWindow.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int height = vPopWindow.findViewById(R.id.pop_layout)
							.getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (y < height) {
							instance.dismiss();
							Commons.backgroundAlpha(1, context);

						}
					}
					return true;
				}
			});

			// The listener field is already set here, since field initializers run right after
			// super() and before the rest of the constructor body.
			btn_cancel.setOnClickListener(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int vId = v.getId();

			if (vId == R.id.btn_cancel) {
				instance.dismiss();
			}
		}
	};

	private OnDismissListener getDisminssListener(final Context context) {
		OnDismissListener popOnDismissListener = new OnDismissListener() {
			@Override
			public void onDismiss() {
				// 在dismiss中恢复透明度
				Commons.backgroundAlpha(1, context);
				// Runs on every dismissal, whether by row, cancel or outside touch, so the
				// callback must be set before the popup can close.
				callback.onTextClick(null, -1, what);

			}
		};
		return popOnDismissListener;
	}

	public interface TextClickback {
		void onTextClick(View v, int index, int what);
	}

	public void setCallback(TextClickback callback) {
		this.callback = callback;
	}

}
