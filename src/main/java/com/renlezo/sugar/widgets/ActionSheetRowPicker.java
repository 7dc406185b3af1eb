package com.renlezo.sugar.widgets;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renlezo.sugar.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Bottom sheet listing rows to pick from, built in code like com.beltatix.widgets.ActionSheet.
 * Single choice (the default): a tap on a row hands the listener a one-element list with that
 * row's value and closes the sheet. Multiple choice: taps toggle rows, and "确定" hands over the
 * values of all checked rows in list order (possibly none). "取消", Back or a touch outside
 * closes the sheet without calling the listener. Configure it through DialogBuilder; create()
 * builds and shows it.
 */
public class ActionSheetRowPicker extends Dialog {

    private Context context;
    private String title;
    private final ArrayList<ListItem> datas = new ArrayList<>();
    private Object selectedValue;
    private final List<Object> pickedValues = new ArrayList<>();
    private boolean multiChoose;
    private ActionSheetRowPickerListener actionSheetRowPickerListener;

    private final List<TextView> rowViews = new ArrayList<>();

    /**
     * Gets the values of the picked rows, in row order. The values are the ListItem values, so
     * callers cast them to what they put in.
     */
    public interface ActionSheetRowPickerListener {
        void onPicked(List<Object> values);
    }

    public ActionSheetRowPicker(Context context) {
        this(context, R.style.ActionSheetStyle);
    }

    public ActionSheetRowPicker(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    private ActionSheetRowPicker createDialog() {
        LinearLayout parentLayout = new LinearLayout(context);
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        parentLayout.setBackgroundColor(context.getResources().getColor(R.color.white));

        // 标题栏: 取消 | 标题 | 确定 (确定 only for multiple choice)
        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView tvCancel = newBarText("取消", R.color.gray_999999);
        tvCancel.setOnClickListener(v -> dismiss());
        titleBar.addView(tvCancel, new LinearLayout.LayoutParams(dp2px(64), dp2px(48)));
        TextView tvTitle = newBarText(title == null ? "" : title, R.color.title_color);
        titleBar.addView(tvTitle, new LinearLayout.LayoutParams(0, dp2px(48), 1));
        TextView tvConfirm = newBarText(multiChoose ? "确定" : "", R.color.orange);
        if (multiChoose) {
            tvConfirm.setOnClickListener(v -> {
                List<Object> values = new ArrayList<>();
                for (ListItem item : datas) {
                    if (pickedValues.contains(item.getValue())) {
                        values.add(item.getValue());
                    }
                }
                dismiss();
                if (actionSheetRowPickerListener != null) {
                    actionSheetRowPickerListener.onPicked(values);
                }
            });
        }
        titleBar.addView(tvConfirm, new LinearLayout.LayoutParams(dp2px(64), dp2px(48)));
        parentLayout.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        parentLayout.addView(newDivider());

        // 选项列表, at most 2/5 of the screen high, scrolling beyond that
        LinearLayout rowsLayout = new LinearLayout(context);
        rowsLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < datas.size(); i++) {
            final ListItem item = datas.get(i);
            TextView row = new TextView(context);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setText(item.getShowText());
            row.setOnClickListener(v -> onRowClick(item));
            rowViews.add(row);
            rowsLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(48)));
            if (i != datas.size() - 1) {
                rowsLayout.addView(newDivider());
            }
        }
        updateRowsUI();
        int maxHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * (2f / 5f));
        ScrollView scrollView = new ScrollView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
            }
        };
        scrollView.addView(rowsLayout);
        parentLayout.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window w = getWindow();
        w.setGravity(Gravity.BOTTOM);
        show();
        setContentView(parentLayout);
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        return this;
    }

    private void onRowClick(ListItem item) {
        if (multiChoose) {
            if (pickedValues.contains(item.getValue())) {
                pickedValues.remove(item.getValue());
            } else {
                pickedValues.add(item.getValue());
            }
            updateRowsUI();
        } else {
            dismiss();
            if (actionSheetRowPickerListener != null) {
                List<Object> values = new ArrayList<>(1);
                values.add(item.getValue());
                actionSheetRowPickerListener.onPicked(values);
            }
        }
    }

    /**
     * A picked row is orange with a check mark; the others are plain. In single choice the row
     * whose value equals the selected value counts as picked.
     */
    private void updateRowsUI() {
        for (int i = 0; i < rowViews.size(); i++) {
            Object value = datas.get(i).getValue();
            boolean picked = multiChoose ? pickedValues.contains(value) : Objects.equals(value, selectedValue);
            TextView row = rowViews.get(i);
            row.setTextColor(context.getResources().getColor(picked ? R.color.orange : R.color.title_color));
            row.setCompoundDrawablesWithIntrinsicBounds(0, 0, picked ? R.mipmap.icon_checked : 0, 0);
        }
    }

    private TextView newBarText(String text, int colorRes) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(context.getResources().getColor(colorRes));
        textView.setText(text);
        return textView;
    }

    private View newDivider() {
        View line = new View(context);
        line.setBackgroundColor(context.getResources().getColor(R.color.divider_color));
        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return line;
    }

    private int dp2px(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * One row: showText is displayed, value is handed back when the row is picked.
     */
    public static class ListItem {
        private String showText;
        private Object value;

        public ListItem(String showText, Object value) {
            this.showText = showText;
            this.value = value;
        }

        public String getShowText() {
            return showText;
        }

        public Object getValue() {
            return value;
        }
    }

    /**
     * Each builder wraps one picker; every setter applies straight to it.
     */
    public static class DialogBuilder {
        ActionSheetRowPicker dialog;

        public DialogBuilder(Context context) {
            dialog = new ActionSheetRowPicker(context);
        }

        public DialogBuilder setTitle(String title) {
            dialog.title = title;
            return this;
        }

        /**
         * Appends the rows in order; a null list adds nothing.
         */
        public DialogBuilder addDatas(List<ListItem> datas) {
            if (datas != null) {
                dialog.datas.addAll(datas);
            }
            return this;
        }

        /**
         * Single choice: the row whose value equals this one is shown as picked.
         */
        public DialogBuilder setSelectedValue(Object selectedValue) {
            dialog.selectedValue = selectedValue;
            return this;
        }

        /**
         * Multiple choice: the rows whose values are in this list start checked.
         */
        public DialogBuilder setSelectedValues(List<Object> selectedValues) {
            dialog.pickedValues.clear();
            if (selectedValues != null) {
                dialog.pickedValues.addAll(selectedValues);
            }
            return this;
        }

        public DialogBuilder setMultiChoose(boolean multiChoose) {
            dialog.multiChoose = multiChoose;
            return this;
        }

        public DialogBuilder setActionSheetRowPickerListener(ActionSheetRowPickerListener listener) {
            dialog.actionSheetRowPickerListener = listener;
            return this;
        }

        /**
         * Builds and also shows the dialog.
         */
        public ActionSheetRowPicker create() {
            return dialog.createDialog();
        }
    }
}
