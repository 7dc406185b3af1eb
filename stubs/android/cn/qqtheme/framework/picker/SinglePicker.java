// Stand-in for the AndroidPicker library (cn.qqtheme.framework): one wheel of items, shown by toString(); the
// listener gets the picked index and item.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

public class SinglePicker<T> extends WheelPicker {

    public interface OnItemPickListener<T> {
        void onItemPicked(int index, T item);
    }

    private final List<T> items;
    private int selectedIndex;
    private OnItemPickListener<T> onItemPickListener;
    private NumberPicker wheel;

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        this.items = items;
    }

    public void setSelectedItem(T item) {
        selectedIndex = Math.max(items.indexOf(item), 0);
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        onItemPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = newRow();
        wheel = addWheel(row, "", "");
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        setItems(wheel, texts, selectedIndex);
        return row;
    }

    @Override
    protected void onSubmit() {
        if (onItemPickListener != null && !items.isEmpty()) {
            onItemPickListener.onItemPicked(wheel.getValue(), items.get(wheel.getValue()));
        }
    }
}
