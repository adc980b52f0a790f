package com.telterel.yijiaren.base.widget.timepicker;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.widget.timepicker.view.BasePickerView;
import com.telterel.yijiaren.base.widget.timepicker.view.WheelOptions;

import java.util.ArrayList;

/**
 * A picker of one to three columns of options (layout pickerview_options), sliding up from
 * the bottom of the activity. Confirm hands the chosen indexes to the
 * {@link OnOptionsSelectListener} and closes it; cancel only closes it.
 * <p>
 * Items are shown by {@code IPickerViewData.getPickerViewText()} when they implement it, else
 * by {@code toString()}.
 */
public class OptionsPickerView<T> extends BasePickerView implements View.OnClickListener {

    /**
     * Receives the chosen index of each column (0 for columns that are not shown).
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final WheelOptions<T> wheelOptions;
    private OnOptionsSelectListener optionsSelectListener;
    private boolean autoTitle;

    public OptionsPickerView(Context context) {
        super(context, R.layout.pickerview_options);
        btnSubmit.setOnClickListener(this);
        wheelOptions = new WheelOptions<T>(contentContainer.findViewById(R.id.optionspicker));
        wheelOptions.setOnChange(new Runnable() {
            @Override
            public void run() {
                updateAutoTitle();
            }
        });
    }

    /**
     * One column.
     */
    public void setPicker(ArrayList<T> optionsItems) {
        setPicker(optionsItems, null, null, false);
    }

    /**
     * Three columns; with linkage the second and third columns depend on the choices before
     * them ({@code options2Items.get(i1)}, {@code options3Items.get(i1).get(i2)}).
     */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        wheelOptions.setPicker(options1Items, options2Items, options3Items, linkage);
        updateAutoTitle();
    }

    /**
     * Labels shown beside the chosen item of each column.
     */
    public void setLabels(String label1, String label2, String label3) {
        wheelOptions.setLabels(label1, label2, label3);
        updateAutoTitle();
    }

    public void setCyclic(boolean cyclic) {
        wheelOptions.setCyclic(cyclic);
    }

    /**
     * Text size of each column, in sp.
     */
    public void setTextSize(float size1, float size2, float size3) {
        wheelOptions.setTextSize(size1, size2, size3);
    }

    /**
     * Share of the width of each column.
     */
    public void setWeight(float weight1, float weight2, float weight3) {
        wheelOptions.setWeight(weight1, weight2, weight3);
    }

    /**
     * When on, the title shows the current choice of every column, kept up to date as the
     * wheels move, in titleSize sp on at most maxLines lines.
     */
    public void setAutoTitle(boolean autoTitle, int titleSize, int maxLines) {
        this.autoTitle = autoTitle;
        if (tvTitle != null) {
            if (titleSize > 0) {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
            }
            if (maxLines > 0) {
                tvTitle.setMaxLines(maxLines);
            }
        }
        updateAutoTitle();
    }

    private void updateAutoTitle() {
        if (autoTitle) {
            setTitle(wheelOptions.getCurrentText());
        }
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            if (optionsSelectListener != null) {
                int[] items = wheelOptions.getCurrentItems();
                optionsSelectListener.onOptionsSelect(items[0], items[1], items[2]);
            }
            dismiss();
        }
    }
}
