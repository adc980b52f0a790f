package com.telterel.yijiaren.base.widget.timepicker.view;

import android.view.View;
import android.widget.LinearLayout;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.widget.timepicker.adapter.ArrayWheelAdapter;
import com.telterel.yijiaren.base.widget.timepicker.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The one to three wheels of an options picker. With linkage, the second column lists
 * {@code options2Items.get(first choice)} and the third
 * {@code options3Items.get(first choice).get(second choice)}, and they follow the columns
 * before them.
 */
public class WheelOptions<T> {

    private final View view;
    private final WheelView wv1;
    private final WheelView wv2;
    private final WheelView wv3;

    private ArrayList<T> items1;
    private ArrayList<ArrayList<T>> items2;
    private ArrayList<ArrayList<ArrayList<T>>> items3;
    private boolean linkage;
    private Runnable onChange;

    public WheelOptions(View view) {
        this.view = view;
        wv1 = (WheelView) view.findViewById(R.id.options1);
        wv2 = (WheelView) view.findViewById(R.id.options2);
        wv3 = (WheelView) view.findViewById(R.id.options3);
    }

    public View getView() {
        return view;
    }

    /**
     * Called whenever a wheel comes to rest on another item.
     */
    public void setOnChange(Runnable onChange) {
        this.onChange = onChange;
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        this.items1 = options1Items;
        this.items2 = options2Items;
        this.items3 = options3Items;
        this.linkage = linkage;

        wv1.setAdapter(new ArrayWheelAdapter<T>(items1));
        wv1.setCurrentItem(0);
        wv2.setVisibility(items2 == null ? View.GONE : View.VISIBLE);
        wv3.setVisibility(items3 == null ? View.GONE : View.VISIBLE);
        wv2.setCurrentItem(0);
        wv3.setCurrentItem(0);
        updateColumn2();
        updateColumn3();

        wv1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (WheelOptions.this.linkage) {
                    updateColumn2();
                    updateColumn3();
                }
                changed();
            }
        });
        wv2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (WheelOptions.this.linkage) {
                    updateColumn3();
                }
                changed();
            }
        });
        wv3.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                changed();
            }
        });
    }

    private void changed() {
        if (onChange != null) {
            onChange.run();
        }
    }

    private static <E> E safeGet(List<E> list, int index) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(Math.max(0, Math.min(list.size() - 1, index)));
    }

    private void updateColumn2() {
        if (items2 == null) {
            return;
        }
        int i1 = linkage ? wv1.getCurrentItem() : 0;
        List<T> list = safeGet(items2, i1);
        // The adapter keeps the current index when it still fits.
        wv2.setAdapter(new ArrayWheelAdapter<T>(list == null ? new ArrayList<T>() : list));
        wv2.setCurrentItem(wv2.getCurrentItem());
    }

    private void updateColumn3() {
        if (items3 == null) {
            return;
        }
        int i1 = linkage ? wv1.getCurrentItem() : 0;
        int i2 = linkage ? wv2.getCurrentItem() : 0;
        List<T> list = safeGet(safeGet(items3, i1), i2);
        wv3.setAdapter(new ArrayWheelAdapter<T>(list == null ? new ArrayList<T>() : list));
        wv3.setCurrentItem(wv3.getCurrentItem());
    }

    public void setLabels(String label1, String label2, String label3) {
        wv1.setLabel(label1);
        wv2.setLabel(label2);
        wv3.setLabel(label3);
    }

    public void setCyclic(boolean cyclic) {
        wv1.setCyclic(cyclic);
        wv2.setCyclic(cyclic);
        wv3.setCyclic(cyclic);
    }

    /**
     * Text sizes in sp, one per column.
     */
    public void setTextSize(float size1, float size2, float size3) {
        wv1.setTextSize(size1);
        wv2.setTextSize(size2);
        wv3.setTextSize(size3);
    }

    /**
     * Share of the width each column gets.
     */
    public void setWeight(float weight1, float weight2, float weight3) {
        setWeight(wv1, weight1);
        setWeight(wv2, weight2);
        setWeight(wv3, weight3);
    }

    private static void setWeight(WheelView wv, float weight) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) wv.getLayoutParams();
        lp.width = 0;
        lp.weight = weight;
        wv.setLayoutParams(lp);
    }

    /**
     * The index chosen in each column (0 for a column that is not shown).
     */
    public int[] getCurrentItems() {
        return new int[] {
                wv1.getCurrentItem(),
                items2 == null ? 0 : wv2.getCurrentItem(),
                items3 == null ? 0 : wv3.getCurrentItem() };
    }

    /**
     * The text in the middle of each shown column, with its label, separated by spaces.
     */
    public String getCurrentText() {
        StringBuilder sb = new StringBuilder();
        WheelView[] wheels = { wv1, wv2, wv3 };
        for (int i = 0; i < wheels.length; i++) {
            WheelView wv = wheels[i];
            if (wv.getVisibility() != View.VISIBLE || wv.getAdapter() == null
                    || wv.getAdapter().getItemsCount() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(wv.getItemText(wv.getCurrentItem()));
            String label = wv.getLabel();
            if (label != null) {
                sb.append(label.trim());
            }
        }
        return sb.toString();
    }
}
