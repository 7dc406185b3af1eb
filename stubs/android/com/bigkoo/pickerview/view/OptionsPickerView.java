// Stand-in for the Android-PickerView library (com.contrarywind:Android-PickerView): a one-column option
// picker. Items show their IPickerViewData text, or else their toString().
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker wheel;
    private List<T> items = new ArrayList<>();

    public OptionsPickerView(PickerOptions options) {
        super(options);
        // One wheel only: this stub lacks the library's two- and three-list setPicker, so
        // onOptionsSelect always gets 0 for options2 and options3.
        wheel = addWheel(null);
        setItems(wheel, new String[0], 0);
    }

    public void setPicker(List<T> optionsItems) {
        items = optionsItems == null ? new ArrayList<>() : optionsItems;
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        setItems(wheel, texts, options.option1);
    }

    @Override
    public void returnData() {
        if (options.optionsSelectListener != null && !items.isEmpty()) {
            options.optionsSelectListener.onOptionsSelect(wheel.getValue(), 0, 0, submitView);
        }
    }
}
