package com.telterel.yijiaren.base.widget.timepicker.adapter;

import java.util.List;

/**
 * Wheel adapter over a list; items may implement
 * {@link com.telterel.yijiaren.base.widget.timepicker.model.IPickerViewData} for their text.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int index) {
        if (items == null || index < 0 || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }

    @Override
    public int indexOf(T o) {
        return items == null ? -1 : items.indexOf(o);
    }
}
