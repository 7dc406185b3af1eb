// Stand-in for the AndroidPicker library (cn.qqtheme.framework): two wheels of texts; the listener gets the
// two picked indexes.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

public class DoublePicker extends WheelPicker {

    public interface OnPickListener {
        void onPicked(int selectedFirstIndex, int selectedSecondIndex);
    }

    private final List<String> firstData;
    private final List<String> secondData;
    private int selectedFirstIndex;
    private int selectedSecondIndex;
    private String secondPrefixLabel = "";
    private String secondSuffixLabel = "";
    private OnPickListener onPickListener;
    private NumberPicker firstWheel;
    private NumberPicker secondWheel;

    public DoublePicker(Activity activity, List<String> firstData, List<String> secondData) {
        super(activity);
        this.firstData = firstData;
        this.secondData = secondData;
    }

    public void setSelectedIndex(int firstIndex, int secondIndex) {
        selectedFirstIndex = firstIndex;
        selectedSecondIndex = secondIndex;
    }

    /** Texts shown before and after the second wheel. */
    public void setSecondLabel(String prefixLabel, String suffixLabel) {
        secondPrefixLabel = prefixLabel;
        secondSuffixLabel = suffixLabel;
    }

    public void setOnPickListener(OnPickListener listener) {
        onPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = newRow();
        firstWheel = addWheel(row, "", "");
        setItems(firstWheel, firstData.toArray(new String[0]), selectedFirstIndex);
        secondWheel = addWheel(row, secondPrefixLabel, secondSuffixLabel);
        setItems(secondWheel, secondData.toArray(new String[0]), selectedSecondIndex);
        return row;
    }

    @Override
    protected void onSubmit() {
        if (onPickListener != null) {
            onPickListener.onPicked(firstWheel.getValue(), secondWheel.getValue());
        }
    }
}
