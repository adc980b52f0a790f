package com.telterel.yijiaren.base.widget.timepicker.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.widget.timepicker.listener.OnDismissListener;
import com.telterel.yijiaren.base.widget.timepicker.utils.PickerViewAnimateUtil;

/**
 * A panel that slides up from the bottom of the activity over a dimmed screen (layout
 * layout_basepickerview), with a top bar of cancel, title and confirm (include_pickerview_topbar)
 * above the picker's own wheels. Back closes it; so does a tap on the dimmed part when it is
 * cancelable.
 */
public class BasePickerView {

    private static final int GRAVITY = Gravity.BOTTOM;

    protected final Context context;
    private final ViewGroup decorView;
    private final ViewGroup rootView;
    protected final ViewGroup contentContainer;
    protected final View btnSubmit;
    protected final View btnCancel;
    protected final TextView tvTitle;

    private OnDismissListener onDismissListener;
    private boolean dismissing;
    private final Animation inAnim;
    private final Animation outAnim;

    public BasePickerView(Context context, int layoutRes) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView()
                .findViewById(android.R.id.content);
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_basepickerview, decorView, false);
        contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
        inflater.inflate(layoutRes, contentContainer, true);
        btnSubmit = contentContainer.findViewById(R.id.btnSubmit);
        btnCancel = contentContainer.findViewById(R.id.btnCancel);
        tvTitle = (TextView) contentContainer.findViewById(R.id.tvTitle);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        inAnim = AnimationUtils.loadAnimation(context,
                PickerViewAnimateUtil.getAnimationResource(GRAVITY, true));
        outAnim = AnimationUtils.loadAnimation(context,
                PickerViewAnimateUtil.getAnimationResource(GRAVITY, false));

        // Back closes the picker instead of the screen.
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
        setCancelable(false);
    }

    /**
     * Whether a tap on the dimmed screen around the panel closes it.
     */
    public void setCancelable(boolean isCancelable) {
        View outmost = rootView.findViewById(R.id.outmost_container);
        if (isCancelable) {
            outmost.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        dismiss();
                    }
                    return true;
                }
            });
        } else {
            outmost.setOnTouchListener(null);
        }
    }

    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public boolean isShowing() {
        return rootView.getParent() != null && !dismissing;
    }

    public void show() {
        if (dismissing) {
            // Shown again while sliding out: it stays.
            decorView.removeCallbacks(removeTask);
            dismissing = false;
            contentContainer.startAnimation(inAnim);
            return;
        }
        if (rootView.getParent() != null) {
            return;
        }
        decorView.addView(rootView);
        rootView.requestFocus();
        contentContainer.startAnimation(inAnim);
    }

    public void dismiss() {
        if (dismissing || rootView.getParent() == null) {
            return;
        }
        dismissing = true;
        contentContainer.startAnimation(outAnim);
        // Removed once the slide-out has run.
        decorView.postDelayed(removeTask, outAnim.getDuration());
    }

    private final Runnable removeTask = new Runnable() {
        @Override
        public void run() {
            decorView.removeView(rootView);
            dismissing = false;
            if (onDismissListener != null) {
                onDismissListener.onDismiss(BasePickerView.this);
            }
        }
    };
}
